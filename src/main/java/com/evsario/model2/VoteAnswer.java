/*
 * Holds one answer row tied to a vote through voteId, with its text and a result that stays -1
 * until set or loaded; id is filled by VoteAnswerAdapter.
 */
package com.evsario.model2;

public class VoteAnswer  extends com.raizlabs.android.dbflow.structure.BaseModel {

    long voteId;

    long id;

    String answer;

    int result = -1;


    public void setVoteId(long voteId) {
        this.voteId = voteId;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
