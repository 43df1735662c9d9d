/*
 * Value type holding a quiz title and its question list, with equality and hashing over both.
 */
package app.content;

import java.util.ArrayList;

public final class StudyQuiz {
    public final String title;
    public final ArrayList questions;

    /**
     * The list is kept by reference, so later edits to it change the results of equals and
     * hashCode.
     */
    public StudyQuiz(String title, ArrayList questions) {
        this.title = title;
        this.questions = questions;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StudyQuiz)) {
            return false;
        }
        StudyQuiz studyQuiz = (StudyQuiz) obj;
        return this.title.equals(studyQuiz.title) && this.questions.equals(studyQuiz.questions);
    }

    @Override
    public final int hashCode() {
        // Computes title*31 + questions; a null title or a null list makes it throw
        // NullPointerException.
        return this.questions.hashCode() + (this.title.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "StudyQuiz(title=" + this.title + ", questions=" + this.questions + ")";
    }
}
