package com.renvirio.model.request_model;

/**
 * Has no fields; an instance carries no data at all.
 */
public class GetUserDetailRequest {
}
