package talrotro.survival__primal_life;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

/**
 * Plays the storm clip while the player makes a fire. Fire.makeFire starts it and Fire.boilWater
 * stops it. One player at a time; it is stopped and released when the service ends.
 */
public class PlayStormSound extends Service {
    private MediaPlayer mp;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (mp == null) {
            mp = MediaPlayer.create(this, R.raw.start_game_old3);
            mp.start();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
