package device

import android.content.Context
import android.media.AudioManager

/** The media volume, as a share of its maximum (0.0 to 1.0). */
object VolumeHelper {

    fun getVolumeLevel(context: Context): Double {
        val audio = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        return if (max == 0) 0.0 else audio.getStreamVolume(AudioManager.STREAM_MUSIC).toDouble() / max
    }
}
