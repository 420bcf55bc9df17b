/*
 * Runs the in-game pause menu, which can open the coin purchase screen, return to the calling
 * screen, or save and go to the main menu. The screen to return to comes from the "classToGoBack"
 * extra and is kept in a static field set in onStart. Saving serialises GameData.GDI to a private
 * file and reads it back, and only writes the backup file if that read succeeds.
 */
package talrotro.survival__primal_life;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class InGameMenu extends AppCompatActivity {

    /**
     * The field is static, so it keeps the last caller between instances until onStart overwrites
     * it.
     */
    private static String classToGoBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_game_menu);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try { // ensure no crash
            // getExtras() throws only when the intent has no extras, so such intents keep the
            // earlier intent and its return target.
            intent.getExtras().getString("classToGoBack");
            setIntent(intent); // won't execute if it's null
        } catch (Exception ex) {
        }
    }

    // back button deactivate
    @Override
    public void onBackPressed() {
    }

    // immersive mode rebuild
    @Override
    public void onResume() {
        super.onResume();
        GameData.useImmersiveModeSticky(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // This reads from the current intent, which onNewIntent may have replaced, so the return
        // target reflects the latest caller.
        classToGoBack = getIntent().getExtras().getString("classToGoBack");
    }

    public void cheating(View v) {
        Intent loadingPageIntent = new Intent(this, PayForCoins.class);
        loadingPageIntent.putExtra("purpose", "cheat");
        loadingPageIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(loadingPageIntent);
    }

    public void resumeGame(View v) {
        super.onStart();
        try {
            // classToGoBack must be a fully qualified class name for Class.forName. Any failure is
            // swallowed and the menu stays open.
            Intent resumeIntent = new Intent(this, Class.forName(classToGoBack));
            resumeIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(resumeIntent);
        } catch (Exception ex) {
        }
    }

    public void saveAndQuit(View v) {
        // Stays false unless the written file can be opened and deserialised into a non-null
        // object.
        boolean savedGameIsFine = false;
        // save the game
        try {
            FileOutputStream fos = openFileOutput("latestSavedGame", Context.MODE_PRIVATE);
            ObjectOutputStream os = new ObjectOutputStream(fos);
            // This needs GameData.GDI to be Serializable; a write failure is silent and is caught
            // by the read-back check below.
            os.writeObject(GameData.GDI);
            fos.close();
        } catch (Exception ex) {
        }
        // 判断游戏是否正常储存
        try {
            FileInputStream fisTest = openFileInput("latestSavedGame");
            ObjectInputStream isTest = new ObjectInputStream(fisTest);
            if (isTest.readObject() != null) {
                savedGameIsFine = true;
            }
            fisTest.close();
        } catch (Exception ex) {
            savedGameIsFine = false;
        }
        // 如果游戏储存正常，再做一次backup
        if (savedGameIsFine) {
            try {
                FileOutputStream fosBackup = openFileOutput("latestSavedGameBackup", Context.MODE_PRIVATE);
                ObjectOutputStream osBackup = new ObjectOutputStream(fosBackup);
                osBackup.writeObject(GameData.GDI);
                fosBackup.close();
            } catch (Exception ex) {
            }
        }
        // The main menu opens whether or not saving or the backup succeeded.
        Intent mainMenuIntent = new Intent(this, MainMenu.class);
        mainMenuIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(mainMenuIntent);
    }
}
