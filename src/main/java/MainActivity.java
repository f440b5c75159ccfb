/*
 * Forwards deep-link URLs to the Unity scene. Both the launch intent and any later intent
 * delivered to the running activity go through HandleIntent. HandleIntent checks the data string
 * for the aircraft download prefix, strips that prefix, and sends the remainder to the HandleUrl
 * method on the UrlHandler object.
 */
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

    public class MainActivity extends UnityPlayerActivity
    {
        protected void onCreate (Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);

            Intent intent = getIntent();
            Log.d("Unity", "MainActivity started with intent: " + intent.getAction() + " , " + intent.getDataString());
            HandleIntent(intent);
        }

        @Override
        protected void onNewIntent(Intent intent) {
            Log.d("Unity", "Found Intent: " + intent.getAction() + " , " + intent.getDataString());
            HandleIntent(intent);
        }

        private void HandleIntent(Intent intent) {
            String intentData = intent.getDataString();
            if (intentData != null && intentData.startsWith("http://www.aircraft.example/Airplanes/Download/")) {
                    // For example, ".../Airplanes/Download/123" yields "123". A URL that is
                    // exactly the prefix yields an empty id, which is still sent.
                    String aircraftId = intentData.replaceAll("http://www.aircraft.example/Airplanes/Download/", "");
                    Log.d("Unity", "Found Aircraft Id: " + aircraftId);
                    UnityPlayer.UnitySendMessage("UrlHandler", "HandleUrl", aircraftId);
            } else {
                Log.d("Unity", "Intent data was not valid: " + intentData);
            }
        }
    }
