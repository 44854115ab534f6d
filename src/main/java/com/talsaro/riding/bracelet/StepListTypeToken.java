package com.talsaro.riding.bracelet;

import com.google.gson.reflect.TypeToken;
import com.talsaro.riding.bracelet.domain.StepObject;

import java.util.List;

class StepListTypeToken extends TypeToken<List<StepObject>> {
	final BraceletSynService service;

	StepListTypeToken(BraceletSynService service) {
		this.service = service;
	}
}
