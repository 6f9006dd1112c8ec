package com.meizu.comm.core;

import androidx.annotation.Nullable;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

/**
 * An HTTP response message.
 */
public final class HttpResponse {

  /**
   * The response's status code.
   */
  public final int statusCode;

  /**
   * The response's headers.
   */
  public final List<Header> headers;

  /**
   * The response's content as a stream.
   */
  @Nullable
  public final InputStream contentStream;

  /**
   * This field is always null in the constructors shown, so getContentStream only ever returns
   * contentStream.
   */
  @Nullable
  public final byte[] contentBytes;

  /**
   * The response's content length
   */
  public final int contentLength;

  public HttpResponse(int statusCode, List<Header> headers) {
    // -1 marks an unknown length with no body.
    this(statusCode, headers, -1, null);
  }

  /**
   * @param statusCode the response's status code
   * @param headers    the response's headers
   * @param length     the response content's length
   * @param stream     the response content's stream
   */
  public HttpResponse(int statusCode, List<Header> headers, int length, InputStream stream) {
    this.statusCode = statusCode;
    this.headers = headers;
    this.contentLength = length;
    this.contentStream = stream;
    this.contentBytes = null;
  }

  /**
   * Returns an input stream from which the response's content can be read.
   */
  @Nullable
  public final InputStream getContentStream() {
    // The stream field takes precedence; each call on the bytes branch would return a new stream
    // starting at the beginning.
    if (contentStream != null) {
      return contentStream;
    } else if (contentBytes != null) {
      return new ByteArrayInputStream(contentBytes);
    }
    return null;
  }

  /**
   * Returns the response's content byte length
   */
  public final int getContentLength() {
    return contentLength;
  }

  /**
   * Returns the response's headers as an unmodifiable list of Headers.
   */
  public final List<Header> getHeaders() {
    // This is a read-only view of the list, not a copy, so changes made by whoever holds the
    // original list still show through.
    return Collections.unmodifiableList(headers);
  }

  /**
   * Returns the response's status code.
   */
  public final int getStatusCode() {
    return statusCode;
  }
}
