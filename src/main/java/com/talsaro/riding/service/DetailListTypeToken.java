package com.talsaro.riding.service;

import com.google.gson.reflect.TypeToken;
import com.talsaro.riding.run.outer.domain.Peakvalue;

import java.util.List;

class DetailListTypeToken extends TypeToken<List<Peakvalue>> {
    final MockLocation service;

    DetailListTypeToken(MockLocation service) {
        this.service = service;
    }
}
