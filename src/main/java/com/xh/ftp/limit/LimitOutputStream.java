/*
 * Wraps an OutputStream and, when a BandwidthLimiter is given, calls it with each write's byte
 * count before passing the bytes on, so throttling happens ahead of the write.
 */
package com.xh.ftp.limit;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 写入前通过 BandwidthLimiter 限制带宽的输出流
 */
public class LimitOutputStream extends OutputStream {
  private OutputStream os = null;
  private BandwidthLimiter bandwidthLimiter = null;

  public LimitOutputStream(OutputStream os, BandwidthLimiter bandwidthControler) {
    this.os = os;
    this.bandwidthLimiter = bandwidthControler;
  }

  @Override public void write(int b) throws IOException {
    if (bandwidthLimiter != null) {
      bandwidthLimiter.limitNextBytes();
    }
    os.write(b);
  }

  /**
   * Charges len rather than b.length, so only the bytes actually written are counted.
   */
  @Override public void write(byte[] b, int off, int len) throws IOException {
    if (bandwidthLimiter != null) {
      bandwidthLimiter.limitNextBytes(len);
    }

    os.write(b, off, len);
  }

  @Override public void flush() throws IOException {
    os.flush();
  }

  @Override public void close() throws IOException {
    os.close();
  }
}
