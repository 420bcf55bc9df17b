/*
 * Base activity that the game screens extend. A back press opens the in-game menu with the current
 * screen's class name, and each resume reapplies immersive mode. Each stop saves GameData.GDI to a
 * private file and, if that file reads back, also writes it to a backup file.
 */
package talrotro.survival__primal_life;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SharedMethod extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shared_method);
    }

    @Override
    public void onBackPressed() {

        Bundle extra = new Bundle();
        // getName gives the runtime subclass's full name, for example
        // talrotro.survival__primal_life.Sail when Sail is in front, so the menu knows which
        // screen to return to.
        extra.putString("classToGoBack", this.getClass().getName());

        Intent intent = new Intent(this, InGameMenu.class);
        intent.putExtras(extra);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);

    }

    @Override
    public void onResume() {
        super.onResume();
        GameData.useImmersiveModeSticky(this);
    }



    // Saves the game, and only writes the backup once the fresh save reads back.
    @Override
    public void onStop() {

        boolean savedGameIsFine = false;

        super.onStop();
        try {
            FileOutputStream fileOutputStream = openFileOutput("latestSavedGame", MODE_PRIVATE);
            ObjectOutputStream outputStream = new ObjectOutputStream(fileOutputStream);
            outputStream.writeObject(GameData.GDI);
            fileOutputStream.close();
        }catch (Exception ignored){ }

        try {
            FileInputStream fileInputStream = openFileInput("latestSavedGame");
            ObjectInputStream inputStream = new ObjectInputStream(fileInputStream);
            // Any failure to open or deserialize leaves savedGameIsFine false, so the backup keeps
            // its previous contents instead of being overwritten.
            savedGameIsFine = inputStream.readObject() != null;
            fileInputStream.close();
        }catch (Exception ignored){
            savedGameIsFine = false;
        }

        if (savedGameIsFine){
            try {
                FileOutputStream fileOutputStream2 = openFileOutput("latestSavedGameBackup", MODE_PRIVATE);
                ObjectOutputStream outputStream2 = new ObjectOutputStream(fileOutputStream2);
                outputStream2.writeObject(GameData.GDI);
                fileOutputStream2.close();
            }catch (Exception ignored){ }
        }

    }

}
