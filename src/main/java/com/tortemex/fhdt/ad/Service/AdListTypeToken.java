/*
 * Gson type token for List<AdModel>, used by AdService.parseAdList to deserialize a JSON array.
 */
package com.tortemex.fhdt.ad.Service;

import com.google.gson.reflect.TypeToken;
import com.tortemex.fhdt.ad.Model.AdModel;

import java.util.List;

class AdListTypeToken extends TypeToken<List<AdModel>> {

    final AdService service;

    AdListTypeToken(AdService adservice)
    {
        super();
        service = adservice;
    }
}
