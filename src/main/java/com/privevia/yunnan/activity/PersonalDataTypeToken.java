/*
 * Gson TypeToken subclass that captures ResObjectModel of PersonalData as a generic type for
 * parsing; the token itself never reads the activity field it stores.
 */
package com.privevia.yunnan.activity;

import com.google.gson.reflect.TypeToken;
import com.privevia.yunnan.bean.base.ResObjectModel;
import com.privevia.yunnan.bean.problem.PersonalData;

class PersonalDataTypeToken extends TypeToken<ResObjectModel<PersonalData>> {
    final PersonalDataActivity personalDataActivity;

    PersonalDataTypeToken(PersonalDataActivity personalDataActivity) {
        this.personalDataActivity = personalDataActivity;
    }
}
