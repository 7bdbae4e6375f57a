/*
 * OK button of the dialog that QuestionnaireChromeClient shows for a page alert. It dismisses the
 * dialog and closes the questionnaire screen.
 */
package com.privevia.yunnan.activity;

import android.content.DialogInterface;

class QuestionnaireAlertOkListener implements DialogInterface.OnClickListener {
    final QuestionnaireChromeClient owner;

    QuestionnaireAlertOkListener(QuestionnaireChromeClient owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.activity.finish();
    }
}
