package com.task.force.commonacc.sdk.http;

/**
 * Base of every response envelope that HttpEngine hands to its listeners: a result code and a
 * message.
 */
public abstract class BaseModel {

    public abstract int getCode();

    public abstract void setCode(int code);

    public abstract String getMsg();

    public abstract void setMsg(String msg);
}
