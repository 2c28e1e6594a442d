/*
 * Declares an empty response type with no fields or methods.
 */
package com.renvirio.model.response_model;

public class SubscribeSubjectResponse {

}
