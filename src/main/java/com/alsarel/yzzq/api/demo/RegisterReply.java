package com.alsarel.yzzq.api.demo;

import com.alsarel.yzzq.bean.api.ApiErrorMsg;

/**
 * Reply class of the demo register request: it carries the server's error message; its data is not read.
 */
public class RegisterReply extends ApiErrorMsg {

}
