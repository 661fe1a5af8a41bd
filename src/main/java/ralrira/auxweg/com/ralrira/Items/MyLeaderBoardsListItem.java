/*
 * Holds one row of the user's leaderboard list as plain strings. Setters fill the fields and
 * getters read them back, and only the owner setter changes its input, turning a flag into a
 * display label.
 */
package ralrira.auxweg.com.ralrira.Items;

public class MyLeaderBoardsListItem
{
    private String boardId;
    private String boardname;
    private String joinDate;
    private String owner;
    private String entercode;

    public String getBoardId() {
        return boardId;
    }

    public void setBoardId(String boardId) {
        this.boardId = boardId;
    }

    public String getBoardname() {
        return boardname;
    }

    public void setBoardname(String boardname) {
        this.boardname = boardname;
    }

    public String getJoinDate() {
        return joinDate;
    }

    public void setJoinDate(String joinDate) {
        this.joinDate = joinDate;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner)
    {
        // Only the exact string "1" gives "Owner"; any other value, an empty string included,
        // gives "Guest", and a null argument throws a NullPointerException because equals is
        // called on it.
        if(owner.equals("1")) {
            this.owner = "Owner";
        }
        else
        {
            this.owner = "Guest";
        }
    }

    public String getEntercode() {
        return entercode;
    }

    public void setEntercode(String entercode) {
        this.entercode = entercode;
    }
}
