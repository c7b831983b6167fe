/*
 * A date picker dialog whose title shows the current date as year, month and day, with month and
 * day padded to two digits. The title is set on creation and on every date change. The month
 * column shows 01 to 12 through reflection, and touching outside the dialog closes it.
 */
package com.alsarel.yzzq.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import java.lang.reflect.Field;

public class CustomDatePickerDialog extends DatePickerDialog {

	public CustomDatePickerDialog(Context context, OnDateSetListener callBack,
			int year, int monthOfYear, int dayOfMonth) {
		super(context, callBack, year, monthOfYear, dayOfMonth);
		// monthOfYear starts at 0, hence the +1; month 0 and day 5 give "01" and "05".
		setTitle(new StringBuilder().append(year).append("年").
				append(monthOfYear+1>9?monthOfYear+1:"0"+(monthOfYear+1)).append("月").append(dayOfMonth>9?dayOfMonth:"0"+dayOfMonth)
				.append("日").toString());
		setMonthAsInteger();
		setCanceledOnTouchOutside(true);
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int month, int day) {
		// Replaces the title on each change with the same format used in the constructor.
		setTitle(new StringBuilder().append(year).append("年").
				append(month+1>9?month+1:"0"+(month+1)).append("月").append(day>9?day:"0"+day)
				.append("日").toString());
	}
	
	/**
	 * 将月份显示为数字
	 */
	private void setMonthAsInteger(){
		
		DatePicker picker = super.getDatePicker();
		
		//拿到class的所有属性
		Field[] fields = DatePicker.class.getDeclaredFields();
		
		try{
			//12个月的数组
			String[] months = {"01", "02", "03", "04", "05",
					"06", "07", "08", "09", "10", "11", "12"};
			
			for (Field field : fields) {
				
				field.setAccessible(true);
				
				// Shows the padded numbers in the month spinner instead of month names.
				if (TextUtils.equals(field.getName(), "mMonthSpinner")) {
					
					//拿到了DatePicker里面的mMonthSpinner属性
					NumberPicker monthPicker = (NumberPicker)field.get(picker);
					
					//把数组设置到mMonthSpinner中
					monthPicker.setDisplayedValues(months);
				}
				
				if (TextUtils.equals(field.getName(), "mShortMonths")) {
					
					//直接把属性设置为我们声明的数组。
					field.set(picker, months);
				}
			}
		}catch(Exception e){
			// Any reflection or spinner error is printed and leaves the picker's default month
			// display.
			e.printStackTrace();
		}
		
	}
	
}
