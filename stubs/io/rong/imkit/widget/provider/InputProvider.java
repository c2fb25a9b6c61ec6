// Stands in for RongCloud IM's input providers. An extension provider is one entry of the
// conversation input's extension panel; the stand-in's ConversationFragment shows each as a
// disabled button with its title, since the pickers and calls behind them can't be had.
package io.rong.imkit.widget.provider;

public abstract class InputProvider {

    public abstract static class ExtendProvider {
        private final String title;

        protected ExtendProvider(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }
}
