/*
 * Stand-in for the Obsalio SDK's inbox filter (see Obsalio.java): keeps what the builder was given.
 */
package com.obsalio;

import java.util.List;

public final class ObsalioInboxFilter {

    final int pageSize;
    final int status;
    final boolean includeExpiredObjects;
    final List<String> categories;

    private ObsalioInboxFilter(Builder builder) {
        this.pageSize = builder.pageSize;
        this.status = builder.status;
        this.includeExpiredObjects = builder.includeExpiredObjects;
        this.categories = builder.categories;
    }

    public static final class Builder {

        private int pageSize;
        private int status;
        private boolean includeExpiredObjects;
        private List<String> categories;

        public Builder pageSize(int pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        public Builder status(int status) {
            this.status = status;
            return this;
        }

        public Builder includeExpiredObjects(boolean includeExpiredObjects) {
            this.includeExpiredObjects = includeExpiredObjects;
            return this;
        }

        public Builder categories(List<String> categories) {
            this.categories = categories;
            return this;
        }

        public ObsalioInboxFilter build() {
            return new ObsalioInboxFilter(this);
        }
    }
}
