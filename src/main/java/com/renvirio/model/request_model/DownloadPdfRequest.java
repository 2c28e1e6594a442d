/*
 * Declares an empty request type with no fields or methods.
 */
package com.renvirio.model.request_model;

public class DownloadPdfRequest {
}
