/*
 * Response type with no fields beyond RespBase.
 */
package com.selravo.wjz.model.api.response;

public class RespEmpty extends RespBase {
}
