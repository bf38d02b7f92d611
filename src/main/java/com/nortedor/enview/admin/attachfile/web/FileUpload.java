package com.nortedor.enview.admin.attachfile.web;

/**
 * The upload side of the attachments; FileDownload only locks on this class.
 */
public class FileUpload {
}
