/*
 * Shows the death screen, where the player can go back to the main menu, pay coins or watch a
 * rewarded video to continue. A completed reward calls continueGameAfterDead, which replaces
 * GameData.GDI with the snapshot in sleepSavedGame. It copies that snapshot over latestSavedGame
 * and latestSavedGameBackup, writes false to deathStatus and opens the screen for the restored
 * location. The activity forwards its resume, pause and destroy calls to the single rewarded ad
 * object.
 */
package talrotro.survival__primal_life;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.jirbo.adcolony.AdColonyAdapter;
import com.jirbo.adcolony.AdColonyBundleBuilder;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ContinueAfterDead extends AppCompatActivity {


    /**
     * One ad object per activity, created in onCreate; the lifecycle methods below forward to it.
     */
    private RewardedVideoAd mAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_continue_after_dead);
        RewardedVideoAdListener mListener;
        // Only the closed and rewarded callbacks act; the others are left empty.
        mListener = new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {

            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                // The screen is reused, so the next death needs a fresh ad.
                loadRewardedVideoAd();
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                // The restore runs as soon as the reward is granted, without waiting for the ad to
                // close.
                continueGameAfterDead(ContinueAfterDead.this);
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {

            }
        };

        // The listener is attached before the first load, so load and reward callbacks reach it.
        mAd = MobileAds.getRewardedVideoAdInstance(this);
        mAd.setRewardedVideoAdListener(mListener);
        loadRewardedVideoAd();
    }

    private void loadRewardedVideoAd() {
        // The request adds the mediation adapter's extras bundle.
        mAd.loadAd("ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder()
                .addNetworkExtrasBundle(AdColonyAdapter.class, AdColonyBundleBuilder.build())
                .build());
    }


    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        // The ad is resumed before super.onResume, and sticky immersive mode is applied again on
        // each resume.
        mAd.resume(this);
        super.onResume();
        GameData.useImmersiveModeSticky(this);
    }

    @Override
    public void onPause() {
        mAd.pause(this);
        super.onPause();
    }


    @Override
    public void onStop() { super.onStop(); }

    @Override
    public void onDestroy() {
        mAd.destroy(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

    }

    public void goBackToMainMenu(View view) {
        Intent intent = new Intent(this, MainMenu.class);
        // REORDER_TO_FRONT brings an existing MainMenu instance forward instead of stacking a new
        // one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    public void payToContinue(View view) {
        Intent intent = new Intent(this, PayForCoins.class);
        // The "continue" purpose tells PayForCoins what the payment is for.
        intent.putExtra("purpose", "continue");
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    public void continueGame(View view) {
        mAd.show();
    }

    // Also used by PayForCoins when the player pays to continue.
    static void continueGameAfterDead(Activity a) {
        // All steps share one try. If one fails, the system message shows, the steps after it are
        // skipped and the files already written stay written.
        try {
            FileInputStream sleepSavedGame = a.openFileInput("sleepSavedGame");
            ObjectInputStream sleepGameData = new ObjectInputStream(sleepSavedGame);
            // Replaces the shared game state for every screen with the snapshot saved when the
            // shelter was built.
            GameData.GDI = ((GameData.GameDataInstance) sleepGameData.readObject());
            sleepSavedGame.close();

            FileOutputStream latestSavedGame = a.openFileOutput("latestSavedGame", Context.MODE_PRIVATE);
            ObjectOutputStream latestGameData = new ObjectOutputStream(latestSavedGame);
            latestGameData.writeObject(GameData.GDI);
            latestSavedGame.close();

            FileOutputStream latestSavedGameBackup = a.openFileOutput("latestSavedGameBackup", Context.MODE_PRIVATE);
            ObjectOutputStream latestGameDataBackup = new ObjectOutputStream(latestSavedGameBackup);
            latestGameDataBackup.writeObject(GameData.GDI);
            latestSavedGameBackup.close();

            FileOutputStream deathStatus = a.openFileOutput("deathStatus", Context.MODE_PRIVATE);
            ObjectOutputStream whetherDead = new ObjectOutputStream(deathStatus);
            // A false death status is written so the restored game counts as alive.
            whetherDead.writeObject(false);
            deathStatus.close();


            Intent intent = new Intent();
            // Maps the restored location number to its screen: 9 camp, 0 lake, 8 pine forest, 1
            // forest, 10 shipwreck, 2, 6 and 7 fruit trees, and 3, 4 and 5 hunting fields.
            switch (GameData.GDI.currentLocation.placeLotteryNumber) {
                case 9:
                    intent = new Intent(a, GameCamp.class);
                    break;
                case 0:
                    intent = new Intent(a, Lake.class);
                    break;
                case 8:
                    intent = new Intent(a, PineForest.class);
                    break;
                case 1:
                    intent = new Intent(a, Forest.class);
                    break;
                case 10:
                    intent = new Intent(a, Shipwreck.class);
                    break;
                case 2: case 6: case 7:
                    intent = new Intent(a, FruitTree.class);
                    break;
                case 3: case 4: case 5:
                    intent = new Intent(a, HuntingField.class);
                    break;
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            a.startActivity(intent);
        }
        catch (Exception e) {
            GameData.showSystemMsg("first load fail", a);
        }

    }


}
