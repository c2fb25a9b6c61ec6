/*
 * A reply type that adds no fields; only what BaseResponse declares is mapped.
 */
package com.landeren.qulove.model.response;

import com.landeren.qulove.model.base.BaseResponse;

public class QuestionResponse extends BaseResponse {


}
