// Stand-in for the Baidu bike/walk navigation engine options.
package com.baidu.platform.comapi.wnplatform.option;

import com.baidu.mapapi.map.MapLanguage;

public final class EngineOptions {
    public final MapLanguage languageType;

    private EngineOptions(MapLanguage languageType) {
        this.languageType = languageType;
    }

    public static final class Builder {
        private MapLanguage languageType = MapLanguage.CHINESE;

        public Builder setLanguageType(MapLanguage languageType) {
            this.languageType = languageType;
            return this;
        }

        public EngineOptions build() {
            return new EngineOptions(languageType);
        }
    }
}
