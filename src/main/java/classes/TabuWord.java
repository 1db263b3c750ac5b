/*
 * Plain data holder for one card. It stores the word to describe, five forbidden words, and two
 * int attributes, difficulty and extraCard, with a getter and setter for each field.
 */
package classes;

public class TabuWord {
    private int difficulty;
    private int extraCard;
    private String word;
    private String tabu1;
    private String tabu2;
    private String tabu3;
    private String tabu4;
    private String tabu5;
    /**
     * Leaves all strings null and both ints 0 until the setters fill them.
     */
    public TabuWord(){

    }
    /**
     * Package-private, so only classes in this package can build a filled card in one step;
     * arguments are stored as given, without checks.
     */
    TabuWord(String word,String tabu1,String tabu2,String tabu3,String tabu4,String tabu5, int difficulty, int extraCard){
        this.word = word;
        this.tabu1 = tabu1;
        this.tabu2 = tabu2;
        this.tabu3 = tabu3;
        this.tabu4 = tabu4;
        this.tabu5 = tabu5;
        this.difficulty = difficulty;
        this.extraCard = extraCard;
    }

    public int getDifficulty(){ return difficulty; }
    public int getExtraCard(){ return extraCard; }
    public void setDifficulty(int difficulty){ this.difficulty = difficulty; }
    public void setExtraCard(int extraCard){ this.extraCard = extraCard; }
    /**
     * Returns the word field, which setWord changes.
     */
    public String getTheWord(){ return word; }
    public String getTabu1(){ return tabu1; }
    public String getTabu2(){ return tabu2; }
    public String getTabu3(){ return tabu3; }
    public String getTabu4(){ return tabu4; }
    public String getTabu5(){ return tabu5; }
    public void setWord(String newWord){ this.word = newWord; }
    public void setTabu1(String tab){ this.tabu1 = tab; }
    public void setTabu2(String tab){ this.tabu2 = tab; }
    public void setTabu3(String tab){ this.tabu3 = tab; }
    public void setTabu4(String tab){ this.tabu4 = tab; }
    public void setTabu5(String tab){ this.tabu5 = tab; }

}
