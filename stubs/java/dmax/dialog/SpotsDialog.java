/* Stand-in for the SpotsDialog library: its Builder gives a plain progress AlertDialog. */
package dmax.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ProgressBar;

public class SpotsDialog {

    public static class Builder {
        private Context context;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public AlertDialog build() {
            // Shows a ProgressBar, not the library's animated spots.
            return new AlertDialog.Builder(context)
                    .setView(new ProgressBar(context))
                    .setMessage("Loading...")
                    .create();
        }
    }
}
