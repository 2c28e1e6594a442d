package com.renvirio.model.response_model;

/**
 * The result of a sign-up; the app reads only the response's status.
 */
public class SignUpResponse {
}
