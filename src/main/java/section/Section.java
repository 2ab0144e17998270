package section;

import java.util.Collections;
import java.util.List;

/**
 * Describes one section of a sectioned recycler adapter: its id (also its type and the index ad configs name), the
 * names analytics reports for it, and whether taps on its rows are handled.
 */
public class Section {

    private final SectionBuilder spec;
    private boolean screenViewSent;

    private Section(SectionBuilder spec) {
        this.spec = spec;
    }

    public Integer getId() {
        return spec.id;
    }

    public String getName() {
        return spec.name;
    }

    public String getTrackingName() {
        return spec.trackingName;
    }

    public boolean isSingleTapEnabled() {
        return spec.enabled;
    }

    public boolean isLongPressEnabled() {
        return spec.enabled;
    }

    public boolean isScreenViewSent() {
        return screenViewSent;
    }

    public void setScreenViewSent(boolean screenViewSent) {
        this.screenViewSent = screenViewSent;
    }

    public boolean hasOrderedSubSections() {
        return !spec.orderedSubSections.isEmpty();
    }

    public List<SubSection> getOrderedSubSections() {
        return spec.orderedSubSections;
    }

    public static class SectionBuilder {
        private final Integer id;
        private String name;
        private String trackingName;
        private String sponsoredName;
        private String sponsoredTrackingName;
        private String source;
        private String itemViewType;
        private String dataType;
        private String idKey;
        private String urlKey;
        private String cacheKey;
        private String loadingItemViewType;
        private String emptyItemViewType;
        private boolean enabled = true;
        private boolean headerVisible = true;
        private boolean refreshable = true;
        private boolean trackable = true;
        private boolean cacheable = true;
        private boolean primary = false;
        private boolean dividerEnabled = true;
        private final List<SubSection> orderedSubSections = Collections.emptyList();

        public SectionBuilder(Integer id) {
            this.id = id;
        }

        public SectionBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public SectionBuilder setTrackingName(String trackingName) {
            this.trackingName = trackingName;
            return this;
        }

        public SectionBuilder setSponsoredName(String sponsoredName) {
            this.sponsoredName = sponsoredName;
            return this;
        }

        public SectionBuilder setSponsoredTrackingName(String sponsoredTrackingName) {
            this.sponsoredTrackingName = sponsoredTrackingName;
            return this;
        }

        public SectionBuilder setSource(String source) {
            this.source = source;
            return this;
        }

        public SectionBuilder setItemViewType(String itemViewType) {
            this.itemViewType = itemViewType;
            return this;
        }

        public SectionBuilder setDataType(String dataType) {
            this.dataType = dataType;
            return this;
        }

        public SectionBuilder setIdKey(String idKey) {
            this.idKey = idKey;
            return this;
        }

        public SectionBuilder setUrlKey(String urlKey) {
            this.urlKey = urlKey;
            return this;
        }

        public SectionBuilder setCacheKey(String cacheKey) {
            this.cacheKey = cacheKey;
            return this;
        }

        public SectionBuilder setLoadingItemViewType(String loadingItemViewType) {
            this.loadingItemViewType = loadingItemViewType;
            return this;
        }

        public SectionBuilder setEmptyItemViewType(String emptyItemViewType) {
            this.emptyItemViewType = emptyItemViewType;
            return this;
        }

        /** Whether taps and long presses on the section's rows are handled. */
        public SectionBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public SectionBuilder setHeaderVisible(boolean headerVisible) {
            this.headerVisible = headerVisible;
            return this;
        }

        public SectionBuilder setRefreshable(boolean refreshable) {
            this.refreshable = refreshable;
            return this;
        }

        public SectionBuilder setTrackable(boolean trackable) {
            this.trackable = trackable;
            return this;
        }

        public SectionBuilder setCacheable(boolean cacheable) {
            this.cacheable = cacheable;
            return this;
        }

        public SectionBuilder setPrimary(boolean primary) {
            this.primary = primary;
            return this;
        }

        public SectionBuilder setDividerEnabled(boolean dividerEnabled) {
            this.dividerEnabled = dividerEnabled;
            return this;
        }

        public Section build() {
            return new Section(this);
        }
    }
}
