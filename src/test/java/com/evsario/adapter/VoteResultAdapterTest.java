/*
 * Checks how VoteListItem reads a vote and its answers from DataInputStream data, and how
 * VoteResultAdapter shows them as rows. stream() writes each Integer with writeInt and everything
 * else with writeUTF, so each test lays out its values in the order the readers consume them.
 * rows() turns each adapter row into a line with its text, the result when it is visible, and " *"
 * when the row has a coloured background.
 */
package com.evsario.adapter;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evsario.gmj.R;
import com.evsario.model2.VoteListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** Vote results as the server sends them (VoteListItem) and as the list shows them. */
@RunWith(RobolectricTestRunner.class)
public class VoteResultAdapterTest {

    private static DataInputStream stream(Object... values) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (Object value : values) {
            // Any value that is not an Integer is cast to String, so only these two types may be
            // passed.
            if (value instanceof Integer) out.writeInt((Integer) value);
            else out.writeUTF((String) value);
        }
        return new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
    }

    private static String rows(VoteResultAdapter adapter) {
        // getView needs a parent to inflate rows into; a bare FrameLayout serves.
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, parent);
            TextView result = row.findViewById(R.id.result);
            out.append(((TextView) row.findViewById(R.id.text)).getText())
                    .append(result.getVisibility() == View.VISIBLE ? " " + result.getText() : "")
                    .append(((ColorDrawable) row.getBackground()).getColor() != 0 ? " *" : "").append('\n');
        }
        return out.toString();
    }

    @Test
    public void resultsAddUpToTheTotalAndShowAsSharesWithTheChosenAnswerMarked() throws IOException {
        VoteListItem vote = new VoteListItem(stream(7, "Poll"));
        vote.readAnswersWithResults(stream(7, 3, "Which?\r\nPick one", 3, "A", 5, "B", 0, "C"));
        vote.setSelectedAnswer(1);
        // The total is 3+5+0 = 8, so the shares are 3/8 = 37.5% for A, 5/8 = 62.5% for B and 0%
        // for C. setSelectedAnswer(1) marks B, the second answer.
        assertEquals(8, vote.total);
        // The "\r\n" in the question comes back as "\n".
        assertEquals("Which?\nPick one", vote.question);
        assertEquals("A 37.5%\nB 62.5% *\nC 0.0%\n", rows(new VoteResultAdapter(7, vote.getSelectedAnswer())));

        // A first count of 0 reads nothing more: the stored results and the total stay.
        vote.readAnswersWithResults(stream(0, 1, "Other", 9, "Z"));
        assertEquals(8, vote.total);
        // With -1 as the selected answer, no row is marked.
        assertEquals("A 37.5%\nB 62.5%\nC 0.0%\n", rows(new VoteResultAdapter(7, -1)));
    }

    @Test
    public void answersWithoutResultsShowNoShareAndNoneIsChosen() throws IOException {
        VoteListItem vote = new VoteListItem(stream(8, "Poll"));
        // Only the question and the answers A and B are consumed, as the rows show; the last
        // string stays unread in the stream.
        vote.readAnswers(stream(3, "Which?", "A", "B", "never read"));
        assertEquals("Which?", vote.question);
        // Answers read without results leave the vote incomplete, and the rows carry no result
        // text.
        assertEquals(false, vote.isComplete());
        assertEquals("A\nB\n", rows(new VoteResultAdapter(8, vote.getSelectedAnswer())));
    }
}
