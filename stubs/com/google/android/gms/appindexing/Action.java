// Stand-in for the app indexing's user action: a type, its object and a status.
package com.google.android.gms.appindexing;

public class Action {
    final String type;
    final Thing object;
    final String status;

    private Action(String type, Thing object, String status) {
        this.type = type;
        this.object = object;
        this.status = status;
    }

    public static class Builder {
        private final String type;
        private Thing object;
        private String status;

        public Builder(String type) {
            this.type = type;
        }

        public Builder setObject(Thing object) {
            this.object = object;
            return this;
        }

        /** Sets the action status. */
        public Builder setActionStatus(String status) {
            this.status = status;
            return this;
        }

        /**
         * Checks nothing; the real build requires an object with a name and URL.
         */
        public Action build() {
            return new Action(type, object, status);
        }
    }
}
