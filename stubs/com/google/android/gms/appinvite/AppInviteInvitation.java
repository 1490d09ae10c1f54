// Stand-in for the Play services app invitation service, which no registry serves at this version:
// it builds the invitation intent for the invitation app and reads the ids it hands back.
package com.google.android.gms.appinvite;

import android.content.Intent;
import android.net.Uri;

public class AppInviteInvitation {

    public static final String ACTION_APP_INVITE = "com.google.android.gms.appinvite.ACTION_APP_INVITE";
    public static final String EXTRA_INVITATION_IDS = "com.google.android.gms.appinvite.RESULT_INVITATION_IDS";

    public static String[] getInvitationIds(int resultCode, Intent result) {
        String[] ids = (result == null) ? null : result.getStringArrayExtra(EXTRA_INVITATION_IDS);
        return (ids == null) ? new String[0] : ids;
    }

    public static final class IntentBuilder {

        private final Intent intent = new Intent(ACTION_APP_INVITE).setPackage("com.google.android.gms");

        public IntentBuilder(CharSequence title) {
            intent.putExtra("title", title);
        }

        public IntentBuilder setMessage(CharSequence message) {
            intent.putExtra("message", message);
            return this;
        }

        public IntentBuilder setCustomImage(Uri imageUri) {
            intent.putExtra("customImage", imageUri);
            return this;
        }

        public IntentBuilder setCallToActionText(CharSequence text) {
            intent.putExtra("callToActionText", text);
            return this;
        }

        public Intent build() {
            return intent;
        }
    }
}
