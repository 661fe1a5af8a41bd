/*
 * Holds one world-list row as four plain String fields with getters and setters and no checks.
 * Rank and score keep whatever text the caller set, and the adapter shows them unchanged.
 */
package ralrira.auxweg.com.ralrira.Items;

public class WorldLeaderBoardListItem
{
    private String rank;
    private String name;
    private String country;
    private String score;

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
