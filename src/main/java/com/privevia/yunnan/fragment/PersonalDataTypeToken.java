/*
 * Subclassing TypeToken captures the full generic type ResObjectModel<PersonalData>; its getType
 * lets Gson parse the nested data into PersonalData.
 */
package com.privevia.yunnan.fragment;

import com.google.gson.reflect.TypeToken;
import com.privevia.yunnan.bean.base.ResObjectModel;
import com.privevia.yunnan.bean.problem.PersonalData;

class PersonalDataTypeToken extends TypeToken<ResObjectModel<PersonalData>> {
    final PersonalFragment personalFragment;

    PersonalDataTypeToken(PersonalFragment personalFragment) {
        this.personalFragment = personalFragment;
    }
}
