/*
 * Wraps a status code, an error message and a typed result; chainable setters fill each field and
 * getters read them back.
 */
package com.renvirio.model.response_model;

public class GenericResponse<T> {
    private int statusCode;
    private String errorMessage;
    private T result;

    public int getStatusCode() {
        return statusCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public T getResult() {
        return result;
    }

    /**
     * The return type is the raw GenericResponse, so a chain continued after this call no longer
     * carries the result's type parameter.
     */
    public GenericResponse statusCode(int statusCode){
        this.statusCode = statusCode;
        return this;
    }

    public GenericResponse errorMessage(String errorMessage){
        this.errorMessage = errorMessage;
        return this;
    }

    public GenericResponse result(T result){
        this.result = result;
        return this;
    }
}
