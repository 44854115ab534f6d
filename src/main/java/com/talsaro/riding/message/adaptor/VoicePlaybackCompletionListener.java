/*
 * Ends voice playback when the media player finishes. It releases and nulls the owner's player
 * before calling stopPlayback, so stopPlayback skips stopping a released player.
 */
package com.talsaro.riding.message.adaptor;

import android.media.MediaPlayer;

 class VoicePlaybackCompletionListener implements MediaPlayer.OnCompletionListener{
	VoiceMessageClickListener owner;
	VoicePlaybackCompletionListener(VoiceMessageClickListener owner) {
		this.owner = owner;
	}
    @Override
   public void onCompletion(MediaPlayer mp) {
    	// The order matters: if stopPlayback ran first, it would call stop on a player that has
    	// already completed and then release it.
    	owner.player.release();
    	owner.player = null;
       owner.stopPlayback();
        
    }
}
