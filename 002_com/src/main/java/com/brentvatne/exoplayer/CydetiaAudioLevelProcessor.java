/*
 * Measures the PCM audio that an ExoPlayer audio sink actually consumes and reports it as a text
 * fragment. wrap puts a forwarding sink around the real one: configure records the input format,
 * each handleBuffer call measures the bytes the real sink took, and flush, reset and release clear
 * the running window. drain formats the window's counts, RMS and peak, then starts a new window.
 * All state is guarded by the instance lock because the sink callbacks and the code calling drain
 * can run on different threads.
 */
package com.brentvatne.exoplayer;

import android.os.SystemClock;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MimeTypes;
import androidx.media3.exoplayer.audio.AudioSink;
import androidx.media3.exoplayer.audio.ForwardingAudioSink;

import java.nio.ByteBuffer;

final class CydetiaAudioLevelProcessor {
  /**
   * Incremented on every flush, reset, release and reconfigure, so windows from different
   * configurations can be told apart in drain output; drain itself does not change it.
   */
  private long epoch;
  private long windowStartMs;
  private long samples;
  private long invalidSamples;
  private long unalignedBytes;
  private double peak;

  private double squareSum;

  private boolean configured;

  private int encoding=-1;

  private int sampleRate=-1;

  private int channels=-1;

  /**
   * 2 for 16-bit PCM, 4 for float PCM, 0 for any format that is not measured.
   */
  private int bytesPerSample;

  CydetiaAudioLevelProcessor(){
    windowStartMs=SystemClock.elapsedRealtime();

  }

  AudioSink wrap(AudioSink sink){
    return new ForwardingAudioSink(sink){
      @Override public void configure(Format inputFormat,int specifiedBufferSize,
          int[] outputChannels) throws ConfigurationException {
        super.configure(inputFormat,specifiedBufferSize,outputChannels);
        configureLevels(inputFormat);
      }

      @Override public boolean handleBuffer(ByteBuffer buffer,long presentationTimeUs,
          int encodedAccessUnitCount) throws InitializationException,WriteException {
        // Only the bytes the real sink advanced past are measured. The finally block records them
        // even when the write throws, and a sink that takes nothing leaves start equal to the new
        // position.
        int start=buffer.position();
        try{
          return super.handleBuffer(buffer,presentationTimeUs,encodedAccessUnitCount);
        }finally{
          recordConsumed(buffer,start,buffer.position());
        }
      }

      @Override public void flush(){
        super.flush();
        clearLevels(false);
      }

      @Override public void reset(){
        super.reset();
        clearLevels(true);
      }

      @Override public void release(){
        super.release();
        clearLevels(true);
      }
    };
  }

  private synchronized void configureLevels(Format format){
    encoding=format.pcmEncoding;
    sampleRate=format.sampleRate;
    channels=format.channelCount;

    configured=true;
    // Only raw audio with a positive rate and channel count in 16-bit or float PCM is measured.
    // Anything else gets 0, which makes recordConsumed return at once and drain report status 3.
    bytesPerSample=(MimeTypes.AUDIO_RAW.equals(format.sampleMimeType)&&sampleRate>0&&
        channels>0&&encoding==C.ENCODING_PCM_16BIT)?Short.BYTES:
        (MimeTypes.AUDIO_RAW.equals(format.sampleMimeType)&&sampleRate>0&&channels>0&&
        encoding==C.ENCODING_PCM_FLOAT)?Float.BYTES:0;
    clearLevels(false);
  }

  private synchronized void recordConsumed(ByteBuffer buffer,int start,int end){

    if(bytesPerSample==0||end<=start){
      return;
    }
    int bytes=end-start;
    // Bytes that do not form a whole frame are counted but not measured.
    int extra=bytes%(bytesPerSample*channels);
    unalignedBytes+=extra;
    // Example: stereo 16-bit frames are 4 bytes, so 10 consumed bytes give extra 2 and 8 measured
    // bytes, which is 4 samples. The trailing 2 bytes are dropped, not carried into the next
    // buffer.
    end-=extra;
    for(;start<end;start+=bytesPerSample){
      // Samples are read little-endian with absolute gets, which leaves the buffer position
      // untouched. For 16-bit, bytes 0x00 0x80 give 0x8000, which as a short is -32768 and scales
      // to -1.0.
      int bits=(buffer.get(start)&0xff)|((buffer.get(start+1)&0xff)<<8);
      if(bytesPerSample==Integer.BYTES){
        bits|=(buffer.get(start+2)&0xff)<<16;
        bits|=(buffer.get(start+3)&0xff)<<24;
      }
      double sample=bytesPerSample==Short.BYTES?(short)bits/32768.0:Float.intBitsToFloat(bits);
      samples++;
      // NaN or infinite float samples still count in samples but are kept out of RMS and peak.
      if(Double.isNaN(sample)||Double.isInfinite(sample)){
        invalidSamples++;
        continue;
      }
      squareSum+=sample*sample;
      peak=Math.max(peak,Math.abs(sample));
    }
  }

  private synchronized void clearLevels(boolean configuration){
    if(configuration){
      configured=false;
      encoding=channels=sampleRate=Format.NO_VALUE;
      bytesPerSample=0;
    }
    epoch++;
    resetWindow(SystemClock.elapsedRealtime());
  }

  /**
   * Called only from synchronized methods, so it takes no lock of its own.
   */
  private void resetWindow(long nowMs){
    windowStartMs=nowMs;
    unalignedBytes=invalidSamples=samples=0;
    peak=squareSum=0;
  }

  synchronized String drain(long nowMs){
    // 0 unconfigured, 1 no samples, 2 measured, 3 unsupported format, 4 invalid samples, 5 unaligned bytes
    int status=!configured?0:bytesPerSample==0?3:unalignedBytes>0?5:invalidSamples>0?4:samples==0?1:2;
    // Frames and samples print -1 when the format is not measured, and RMS and peak print -1
    // unless status is 2. Example: float samples 0.5 and -0.5 give squareSum 0.5, RMS
    // sqrt(0.5/2)=0.5 and peak 0.5.
    String diagnostics=" pcmStatus="+status+" pcmEpoch="+epoch+" pcmWindowMs="+
        (nowMs-windowStartMs)+" pcmEncoding="+encoding+" pcmSampleRate="+sampleRate+
        " pcmChannels="+channels+" pcmFrames="+(bytesPerSample==0?-1:samples/channels)+
        " pcmSamples="+(bytesPerSample==0?-1:samples)+" pcmInvalidSamples="+invalidSamples+
        " pcmUnalignedBytes="+unalignedBytes+" pcmRms="+(status==2?Math.sqrt(squareSum/samples):-1d)+
        " pcmPeak="+(status==2?peak:-1d);
    // Each drain starts a new window, so successive outputs cover separate intervals.
    resetWindow(nowMs);
    return diagnostics;
  }
}
