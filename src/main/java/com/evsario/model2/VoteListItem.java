/*
 * Represents a vote stored in table `vote` and fills itself from a binary DataInputStream. The
 * stream constructor reads voteId and title; readAnswers or readAnswersWithResults then read the
 * question and answers, delete this vote's stored VoteAnswer rows and save new ones, so voteId
 * must be set before either is called. Equality and hashing use voteId alone, and selectedAnswer
 * of -1 marks a vote not yet answered.
 */
package com.evsario.model2;

import java.io.DataInputStream;

public class VoteListItem extends com.raizlabs.android.dbflow.structure.BaseModel {

    public VoteListItem(){
    }

    /**
     * Reads an int voteId, then a UTF title. A failed read throws.
     */
    public VoteListItem(DataInputStream in){
        try{
            // readInt gives a 32-bit value, widened into the long field.
            voteId = in.readInt();
            title = in.readUTF();
        }catch (Exception e){
            throw new RuntimeException(e);
        }
    }

    public String question;

    long voteId;

    public long total = 0;

    /**
     * -1 means no answer chosen; isComplete treats 0 and above as answered.
     */
    int selectedAnswer = -1;

    String title;

    public String getTitle() {
        return title;
    }

    public static VoteListItem findByVoteId(long voteId){
        return new com.raizlabs.android.dbflow.sql.language.Select().from(VoteListItem.class).where(VoteAdapter.voteIdProperty.eq(voteId)).querySingle();
    }

    public void readAnswers(DataInputStream in){
        try{
            int answersCount = in.readInt();
            // A count of zero or less reads nothing more, keeping stored answers and question.
            if(answersCount > 0){
                //очистка старых ответов
                new com.raizlabs.android.dbflow.sql.language.Delete()
                        .from(VoteAnswer.class)
                        .where(VoteAnswerAdapter.voteIdProperty.eq(voteId)).executeUpdateDelete();

                question = in.readUTF().replace("\r","");

                // Reads answersCount minus 1 strings after the question; a count of 3 yields the
                // question and two answers, each saved with result left at -1.
                for(int i=0; i<answersCount-1; i++){
                    VoteAnswer voteAnswer = new VoteAnswer();
                    //noinspection ResourceType
                    voteAnswer.setVoteId(voteId);
                    voteAnswer.setAnswer(in.readUTF());
                    voteAnswer.save();
                }
            }
        }catch (Exception e){
            // Nothing here restores deleted answers if a later read fails.
            throw new RuntimeException(e);
        }
    }

    public void readAnswersWithResults(DataInputStream in){
        try{
            int answersCount = in.readInt();
            if(answersCount > 0){
                //очистка старых ответов
                new com.raizlabs.android.dbflow.sql.language.Delete()
                        .from(VoteAnswer.class)
                        .where(VoteAnswerAdapter.voteIdProperty.eq(voteId)).executeUpdateDelete();

                // The first count only decides whether to proceed; this second count drives the
                // loop.
                answersCount = in.readInt();
                question = in.readUTF().replace("\r","");
                // Reset so total becomes the sum of this read's results; results 3 and 5 give 8.
                total = 0;

                for(int i=0; i<answersCount; i++){
                    VoteAnswer voteAnswer = new VoteAnswer();
                    //noinspection ResourceType
                    voteAnswer.setVoteId(voteId);
                    //noinspection ResourceType
                    voteAnswer.setResult(in.readInt());
                    voteAnswer.setAnswer(in.readUTF());
                    voteAnswer.save();

                    total += voteAnswer.getResult();
                }
            }
        }catch (Exception e){
            throw new RuntimeException(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof VoteListItem)) {
            return false;
        }

        VoteListItem that = (VoteListItem) o;

        return voteId == that.voteId;
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low ones; voteId 5 gives 5, voteId 2^32 gives 1.
        return (int) (voteId ^ (voteId >>> 32));
    }

    @Override
    public String toString() {
        return "VoteListItem{" +
                "isComplete=" + isComplete() +
                ", question='" + question + '\'' +
                ", id=" + voteId +
                ", total=" + total +
                ", title='" + title + '\'' +
                '}';
    }

    public long getVoteId() {
        return voteId;
    }

    public boolean isComplete(){
        return selectedAnswer >= 0;
    }

    public int getSelectedAnswer() {
        return selectedAnswer;
    }

    public void setSelectedAnswer(int selectedAnswer) {
        this.selectedAnswer = selectedAnswer;
    }
}
