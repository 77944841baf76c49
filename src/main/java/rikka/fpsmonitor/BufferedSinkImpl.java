/*
 * Wraps a Sink with an in-memory Buffer. Each write method appends to the buffer and then calls
 * emitCompleteSegments, which forwards to the sink only the byte count that
 * buffer.completeSegmentByteCount() reports and keeps the rest buffered. flush and close push
 * whatever is still buffered. Once close has run, the closed flag makes every write method, flush
 * and emitCompleteSegments throw IllegalStateException("closed"), and a second close does nothing.
 */
package rikka.fpsmonitor;

import java.nio.ByteBuffer;

import okio.Timeout;

public final class BufferedSinkImpl implements BufferedSink {
   /**
    * Holds bytes accepted from callers but not yet handed to sink; flush and close drain it
    * completely.
    */
   public final Buffer buffer;
   /**
    * Set only by close, and set even when closing failed, so a failed close is never retried.
    */
   public boolean closed;
   public final Sink sink;

   public BufferedSinkImpl(Sink sink) {
      this.sink = sink;
      buffer = new Buffer();
   }

   public Buffer buffer() {
      return this.buffer;
   }

   public void close() {
      if (!this.closed) {
         // Only the first failure is kept. If writing the buffered bytes fails, the sink is still
         // closed and any error from that close is dropped. closed is set before rethrowing.
         Throwable error = null;

         try {
            if (this.buffer.size > 0L) {
               this.sink.write(this.buffer, this.buffer.size);
            }
         } catch (Throwable e) {
            error = e;
         }

         try {
            this.sink.close();
         } catch (Throwable e) {
            if (error == null) {
               error = e;
            }
         }

         this.closed = true;
         if (error != null) {
            // sneakyRethrow never returns. The throw keyword here only satisfies the compiler, and
            // the original throwable reaches the caller unwrapped even if it is a checked
            // exception.
            throw sneakyRethrow(error);
         }
      }
   }

   public Timeout timeout() {
      return this.sink.timeout();
   }

   /**
    * Pushes the whole buffer, not just the amount emitCompleteSegments() would send, then flushes the sink.
    */
   public void flush() {
      if (!this.closed) {
         if (this.buffer.size > 0L) {
            this.sink.write(this.buffer, this.buffer.size);
         }

         this.sink.flush();
      } else {
         throw new IllegalStateException("closed");
      }
   }

   public boolean isOpen() {
      return !this.closed;
   }

   /**
    * Sends only as many bytes as buffer.completeSegmentByteCount() returns, and nothing when that is zero or less; the
    * rest stays buffered. Returns this for chaining.
    */
   public BufferedSink emitCompleteSegments() {
      if (!this.closed) {
         long byteCount = this.buffer.completeSegmentByteCount();
         if (byteCount > 0L) {
            this.sink.write(this.buffer, byteCount);
         }

         return this;
      } else {
         throw new IllegalStateException("closed");
      }
   }

   /**
    * The appended bytes may leave a partial segment in buffer, which stays there until a later
    * write completes it or until flush or close.
    */
   public void write(Buffer source, long byteCount) {
      if (!this.closed) {
         this.buffer.write(source, byteCount);
         this.emitCompleteSegments();
      } else {
         throw new IllegalStateException("closed");
      }
   }

   public long readAll(Buffer source) {
      long totalBytesRead = 0L;

      // Asks source for up to 8192 bytes per call and emits complete segments after each chunk,
      // stopping when read returns -1. For example, reads returning 8192, then 100, then -1 give a
      // result of 8292.
      for (long readCount; (readCount = source.read(this.buffer, 8192L)) != -1L; totalBytesRead += readCount) {
         this.emitCompleteSegments();
      }

      return totalBytesRead;
   }

   public BufferedSink writeUtf8(String string) {
      if (!this.closed) {
         this.buffer.writeUtf8(string);
         this.emitCompleteSegments();
         return this;
      } else {
         throw new IllegalStateException("closed");
      }
   }

   public BufferedSink write(ByteString byteString) {
      if (!this.closed) {
         byteString.write(this.buffer, byteString.size());
         this.emitCompleteSegments();
         return this;
      } else {
         throw new IllegalStateException("closed");
      }
   }

   public BufferedSink write(byte[] source) {
      if (!this.closed) {
         this.buffer.write(source, 0, source.length);
         this.emitCompleteSegments();
         return this;
      } else {
         throw new IllegalStateException("closed");
      }
   }

   public BufferedSink write(byte[] source, int offset, int byteCount) {
      if (!this.closed) {
         this.buffer.write(source, offset, byteCount);
         this.emitCompleteSegments();
         return this;
      } else {
         throw new IllegalStateException("closed");
      }
   }

   /**
    * Returns the count reported by buffer.write, not the number of bytes passed on to the sink.
    */
   public int write(ByteBuffer source) {
      if (!this.closed) {
         int result = this.buffer.write(source);
         this.emitCompleteSegments();
         return result;
      } else {
         throw new IllegalStateException("closed");
      }
   }

   public BufferedSink writeByte(int b) {
      if (!this.closed) {
         this.buffer.writeByte(b);
         this.emitCompleteSegments();
         return this;
      } else {
         throw new IllegalStateException("closed");
      }
   }

   public BufferedSink writeShort(int s) {
      if (!this.closed) {
         this.buffer.writeShort(s);
         this.emitCompleteSegments();
         return this;
      } else {
         throw new IllegalStateException("closed");
      }
   }

   public BufferedSink writeInt(int i) {
      if (!this.closed) {
         this.buffer.writeInt(i);
         this.emitCompleteSegments();
         return this;
      } else {
         throw new IllegalStateException("closed");
      }
   }

   public BufferedSink writeDecimalLong(long v) {
      if (!this.closed) {
         this.buffer.writeDecimalLong(v);
         this.emitCompleteSegments();
         return this;
      } else {
         throw new IllegalStateException("closed");
      }
   }

   public BufferedSink writeHexadecimalUnsignedLong(long v) {
      if (!this.closed) {
         this.buffer.writeHexadecimalUnsignedLong(v);
         this.emitCompleteSegments();
         return this;
      } else {
         throw new IllegalStateException("closed");
      }
   }

   public String toString() {
      return "buffer(" + this.sink + ')';
   }

   // Rethrows any throwable without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
      // Because T appears only in the throws clause, Java infers it as RuntimeException at the
      // call site, so the unchecked cast lets checked throwables pass without being declared.
      throw (T) thrown;
   }
}
