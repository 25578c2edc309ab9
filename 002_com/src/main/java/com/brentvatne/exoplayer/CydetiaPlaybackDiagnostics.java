/*
 * Logs a playback-health line for an ExoPlayer, enabled only when debug logging is on for its tag.
 * Callers create the level processor first, pass it to createRenderersFactory so the audio sink
 * gets wrapped, build the player, then attach the same processor; with logging off these steps
 * give null or a plain factory and nothing is measured. Once attached, the instance listens to
 * analytics events and reposts itself on the player's application looper every two seconds. Each
 * event or tick writes one line of player state, decoder counters and its own counters, and close
 * stops both and writes a final line.
 */
package com.brentvatne.exoplayer;

import android.content.Context;
import android.media.MediaCodec;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.audio.AudioSink;
import androidx.media3.exoplayer.mediacodec.MediaCodecDecoderException;

import java.util.concurrent.atomic.AtomicInteger;

final class CydetiaPlaybackDiagnostics implements AnalyticsListener,Runnable{
  private static final String TAG="JukuPlaybackHealth";
  private static final long SAMPLE_INTERVAL_MS=2_000L;
  private static final AtomicInteger NEXT_ID=new AtomicInteger();
  /**
   * Per-instance number, starting at 1 within the process, so lines from concurrent players can be
   * told apart.
   */
  private final int id=NEXT_ID.incrementAndGet();
  private final ExoPlayer player;
  private final CydetiaAudioLevelProcessor audioLevels;
  private final Handler handler;

  /**
   * Set once by close. Listener callbacks and run check it because an event or a queued tick may
   * still arrive after close.
   */
  private boolean closed;
  private long audioUnderruns;
  private long seeks;

  /**
   * Taken from the player at creation and updated from session-change events.
   */
  private int audioSessionId;

  private CydetiaPlaybackDiagnostics(ExoPlayer player,CydetiaAudioLevelProcessor audioLevels){
    this.player=player;
    this.audioLevels=audioLevels;
    audioSessionId=player.getAudioSessionId();
    handler=new Handler(player.getApplicationLooper());
    player.addAnalyticsListener(this);
    sample("create");
    // The first periodic tick comes two seconds after the create line, and later ticks are chained
    // from run.
    handler.postDelayed(this,SAMPLE_INTERVAL_MS);
  }

  static CydetiaAudioLevelProcessor createAudioLevels(){
    return Log.isLoggable(TAG,Log.DEBUG)?new CydetiaAudioLevelProcessor():null;
  }

  static DefaultRenderersFactory createRenderersFactory(Context context,
      CydetiaAudioLevelProcessor audioLevels){
    if(audioLevels==null){
      return new DefaultRenderersFactory(context);
    }
    return new DefaultRenderersFactory(context){
      @Override protected AudioSink buildAudioSink(Context context,boolean enableFloatOutput,
          boolean enableAudioOutputPlaybackParams){
        AudioSink sink=super.buildAudioSink(context,enableFloatOutput,enableAudioOutputPlaybackParams);
        // A null sink from the base factory stays null; otherwise the real sink is wrapped so
        // every buffer it consumes is measured.
        return sink==null?null:audioLevels.wrap(sink);
      }
    };
  }

  static CydetiaPlaybackDiagnostics attach(ExoPlayer player,CydetiaAudioLevelProcessor audioLevels){
    // Returns null when the processor is null, meaning debug logging was off when
    // createAudioLevels ran, so callers must handle a null result and skip close.
    return audioLevels==null?null:new CydetiaPlaybackDiagnostics(player,audioLevels);
  }

  @Override public void run(){
    if(closed)return;
    sample("sample");
    // Reposts only while open; close removes any pending post.
    handler.postDelayed(this,SAMPLE_INTERVAL_MS);
  }

  void close(){
    if(closed)return;
    closed=true;
    // The tick and the listener are removed before the final line, so nothing is logged after the
    // release line, and that line drains the last PCM window.
    handler.removeCallbacks(this);
    player.removeAnalyticsListener(this);
    sample("release");
  }

  @Override public void onAudioUnderrun(EventTime eventTime,int bufferSize,
      long bufferSizeMs,long elapsedSinceLastFeedMs){
    if(closed)return;
    audioUnderruns++;
    sample("audioUnderrun");
  }

  @Override public void onPlaybackStateChanged(EventTime eventTime,int playbackState){
    if(!closed)sample("state");
  }

  @Override public void onPlayerError(EventTime eventTime,PlaybackException error){
    if(closed)return;
    int httpStatus=-1;
    Throwable cause=error.getCause();
    // Walks the cause chain below the top error. The first invalid-response-code exception
    // supplies the HTTP status; if there is none, -1 is logged.
    while(cause!=null&&httpStatus==-1){
      if(cause instanceof HttpDataSource.InvalidResponseCodeException){
        httpStatus=((HttpDataSource.InvalidResponseCodeException)cause).responseCode;
        break;
      }
      cause=cause.getCause();
    }
    sample("playerError"," playbackErrorCode="+error.errorCode+" httpResponseCode="+httpStatus);
  }

  @Override public void onAudioSinkError(EventTime eventTime,Exception error){
    if(closed)return;
    String detail="";
    // Only the three known sink error types add detail; any other error is logged with an empty
    // detail.
    if(error instanceof AudioSink.InitializationException){
      AudioSink.InitializationException sinkError=(AudioSink.InitializationException)error;
      detail=" audioTrackState="+sinkError.audioTrackState+" audioSinkRecoverable="+
          sinkError.isRecoverable;
    }else if(error instanceof AudioSink.WriteException){
      AudioSink.WriteException sinkError=(AudioSink.WriteException)error;
      detail=" audioSinkErrorCode="+sinkError.errorCode+" audioSinkRecoverable="+sinkError.isRecoverable;
    }else if(error instanceof AudioSink.UnexpectedDiscontinuityException){
      AudioSink.UnexpectedDiscontinuityException sinkError=
          (AudioSink.UnexpectedDiscontinuityException)error;
      detail=" audioExpectedPresentationTimeUs="+sinkError.expectedPresentationTimeUs+
          " audioActualPresentationTimeUs="+sinkError.actualPresentationTimeUs;
    }
    sample("audioSinkError",detail);
  }

  @Override public void onAudioCodecError(EventTime eventTime,Exception error){
    if(closed)return;
    String detail="";
    // Starts at the error itself, and the first decoder or platform codec exception found supplies
    // the code.
    for(Throwable cause=error;cause!=null;cause=cause.getCause()){
      if(cause instanceof MediaCodecDecoderException){
        detail=" audioCodecErrorCode="+((MediaCodecDecoderException)cause).errorCode;
        break;
      }
      if(cause instanceof MediaCodec.CodecException){
        detail=" audioCodecErrorCode="+((MediaCodec.CodecException)cause).getErrorCode();
        break;
      }
    }
    sample("audioCodecError",detail);
  }

  @Override public void onAudioSessionIdChanged(EventTime eventTime,int audioSessionId){
    if(closed)return;
    this.audioSessionId=audioSessionId;
    sample("audioSession");
  }

  @Override public void onPositionDiscontinuity(EventTime eventTime,
      Player.PositionInfo oldPosition,Player.PositionInfo newPosition,int reason){
    // Only seeks are counted; discontinuities with any other reason are ignored.
    if(!closed&&reason==Player.DISCONTINUITY_REASON_SEEK){
      seeks++;
      sample("seek");
    }
  }

  private void sample(String event){sample(event,"");}

  private void sample(String event,String detail){
    // Event-triggered lines leave the PCM window running, so each periodic line reports levels
    // over about one sampling interval.
    long now=SystemClock.elapsedRealtime();
    // PCM levels are only drained on periodic samples and on release.
    String pcm=event.equals("sample")||event.equals("release")?audioLevels.drain(now):"";
    DecoderCounters audio=player.getAudioDecoderCounters();
    DecoderCounters video=player.getVideoDecoderCounters();
    // ensureUpdated runs before the counters are read so the logged values are current. A missing
    // counter object prints -1 for its fields.
    if(audio!=null)audio.ensureUpdated();
    if(video!=null)video.ensureUpdated();
    Log.d(TAG,"id="+id+" event="+event+" atMs="+now+
            " state="+player.getPlaybackState()+
            " playing="+player.isPlaying()+
            " playWhenReady="+player.getPlayWhenReady()+
            " suppression="+player.getPlaybackSuppressionReason()+
            " loading="+player.isLoading()+
            " positionMs="+player.getCurrentPosition()+
            " bufferedPositionMs="+player.getBufferedPosition()+
            " totalBufferedMs="+player.getTotalBufferedDuration()+
            " speed="+player.getPlaybackParameters().speed+
            " volume="+player.getVolume()+
            " audioSessionId="+audioSessionId+
            " audioRendered="+(audio==null?-1:audio.renderedOutputBufferCount)+
            " audioSkippedInput="+(audio==null?-1:audio.skippedInputBufferCount)+
            " audioSkippedOutput="+(audio==null?-1:audio.skippedOutputBufferCount)+
            " videoRendered="+(video==null?-1:video.renderedOutputBufferCount)+
            " videoDropped="+(video==null?-1:video.droppedBufferCount)+
            " audioUnderruns="+audioUnderruns+
            " seeks="+seeks+
            pcm+
            detail);
  }
}
