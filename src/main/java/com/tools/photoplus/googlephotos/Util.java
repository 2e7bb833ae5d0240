/*
 * Handles Google account sign-in and fetching an OAuth token for read access to Drive photos,
 * driven by activity results. chooseGoogleAccount opens the account picker with request 1000.
 * performActivityResult takes the chosen name, stores it in a static field and calls
 * fetchAuthToken. That method saves the name to ActController's preferences and, when the device
 * is online, fetches a token off the main thread and hands it to GDController. When the user must
 * grant consent, the consent screen is started with request 1003, and an OK result there retries
 * the fetch.
 */
package com.tools.photoplus.googlephotos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.AccountPicker;
import com.tools.photoplus.ActController;
import com.tools.photoplus.YMApplication;

import java.io.IOException;

public class Util {
  private static String googleAccountName;
  private static String googleAuthToken;

  private static void chooseGoogleAccount() {
    // Only accounts of type "com.google" are offered. The result comes back through
    // performActivityResult with code 1000.
    Intent intent = AccountPicker.newChooseAccountIntent(null, null, new String[]{"com.google"}, false, null, null, null, null);
    ActController.instance.startActivityForResult(intent, 1000);
  }

  private static void fetchAuthToken() {
    // With no account chosen yet, the picker is opened instead. Its result re-enters this method
    // once a name is known.
    if (googleAccountName != null) {
      // The name is saved before the online check, so it is kept even when no token can be
      // fetched.
      SharedPreferences.Editor editor = ActController.instance.getPreferences(0).edit();
      editor.putString("accountName", googleAccountName);
      editor.apply();
      if (isDeviceOnline(YMApplication.getInstance())) {
        new AsyncTask<Object, Object, Object>() {
          @Override
          protected Object doInBackground(Object... params) {
            try {
              // getToken blocks on the network, hence the background task. The token is kept
              // statically and passed on for API calls.
              googleAuthToken = GoogleAuthUtil.getToken(YMApplication.getInstance(), googleAccountName, "oauth2:profile email https://www.googleapis.com/auth/drive.photos.readonly");
              GDController.getInstance().setAPIToken(googleAuthToken);
            } catch (IOException e) {
              Log.e("Util", "Failed to fetch Google auth token", e);
            } catch (UserRecoverableAuthException e3) {
              // Consent is needed. An OK result with code 1003 calls fetchAuthToken again with the
              // same account.
              ActController.instance.startActivityForResult(e3.getIntent(), 1003);
            } catch (GoogleAuthException e2) {
              Log.e("Util", "Google auth error while fetching token", e2);
            }
            return null;
          }
        }.execute();
      }
    } else {
      chooseGoogleAccount();
    }
  }

  public static boolean isDeviceOnline(Context c) {
    NetworkInfo networkInfo = ((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    return networkInfo != null && networkInfo.isConnectedOrConnecting();
  }

  public static void performActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      case 1000:
        // "authAccount" is the extra that carries the chosen account name.
        if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
          googleAccountName = data.getStringExtra("authAccount");
          fetchAuthToken();
          return;
        }
        return;
      case 1001:
        // Here a failed or cancelled result restarts account choice, while an OK result does
        // nothing.
        if (resultCode != Activity.RESULT_OK) {
          chooseGoogleAccount();
          return;
        }
        return;
      case 1003:
        // A cancelled consent screen leaves the token unset.
        if (resultCode == Activity.RESULT_OK) {
          fetchAuthToken();
          return;
        }
        return;
      default:
        return;
    }
  }
}
