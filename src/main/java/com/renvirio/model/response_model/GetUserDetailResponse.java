package com.renvirio.model.response_model;

/**
 * The signed-in user's details: the same user record that an update answers with.
 */
public class GetUserDetailResponse extends UpdateUserDetailResponse {
}
