/*
 * Unchecked exception that carries a server status code and a readable message. The JSON
 * constructor reads the "status" field and looks up its text through ErrorCode; the string
 * constructor uses the given text as the message. The other two constructors leave both fields
 * null.
 */
package com.velberex.namexpress.network.exception;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义抛出异常
 */
public class Exception  extends RuntimeException {
    /**
     * Field initializers run before the constructor body, so the JSON constructor always reads
     * this key as "status".
     */
    public  String STATUS_KEY="status";
    private String errorCode;
    private String errorMessage;
    private JSONObject response;


    public Exception(String detailMessage) {
        super(detailMessage);
        // Only this constructor and the JSON one fill errorMessage; the throwable-based ones leave
        // it null, so callers needing text must fall back to getMessage.
        this.errorMessage = detailMessage;
    }




    public Exception(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }


    public Exception(Throwable throwable) {
        super(throwable);
    }

    public Exception(JSONObject json) {
        // The whole JSON text becomes the superclass message; a null json throws
        // NullPointerException here.
        super(json.toString());
        this.response=json;

        try {
            this.errorCode=response.getString(STATUS_KEY);
            this.errorMessage=ErrorCode.getErrorMessageByErrorCode(errorCode);
        }catch (JSONException e){
             this.errorMessage=e.getMessage();
        }
    }
    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }


    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public JSONObject getResponse() {
        return response;
    }

    public void setResponse(JSONObject response) {
        this.response = response;
    }







}
