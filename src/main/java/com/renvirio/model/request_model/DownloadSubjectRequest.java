package com.renvirio.model.request_model;

/**
 * Asks for the download address of a subject's database: like a detail request, the subject id.
 */
public class DownloadSubjectRequest extends GetSubjectDetailRequest {
}
