// Stand-in for the game's score service, which can't be reached from here: a small working
// replacement that keeps players, scores and leaderboards in memory, on Java's own HTTP server.
// One service answers every host and path by the "action" query parameter; the app reaches it
// through the JVM's proxy setting (http.proxyHost/http.proxyPort) pointed at this machine.
// Run on its own: java stubs/scores/scoreservice/ScoreService.java PORT
package scoreservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Answers every HTTP request on a loopback server with a plain-text UTF-8 body chosen by the
 * query's action parameter, keeping players, named boards with random six-digit passwords, and
 * memberships in memory. handle decodes the query, then calls answer while holding the instance
 * lock, so the shared collections and the single nextId counter change one request at a time. That
 * counter numbers players, boards and memberships alike. A missing or non-numeric id or bid counts
 * as 0, which matches no player or board, and unknown actions give "null". Lists come back as
 * semicolon-separated fields joined by "<auxnewline>", with player rows sorted by falling score. A
 * player's rank is one plus the number of players with a strictly higher score, so tied players
 * share a rank.
 */
public class ScoreService {

    static class Player {
        int id;
        String name;
        String country;
        int score;
    }

    static class Board {
        int id;
        String name;
        String password;
    }

    static class Membership {
        int id;
        int playerId;
        int boardId;
        String joined;
        boolean owner;
    }

    private final Map<Integer, Player> players = new HashMap<>();
    private final List<Board> boards = new ArrayList<>();
    private final List<Membership> memberships = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1;
    private final HttpServer server;

    private ScoreService(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the service on the port (0: any free one) of this machine. */
    public static ScoreService start(int port) throws IOException {
        return new ScoreService(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] keyValue = pair.split("=", 2);
                query.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                        keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        byte[] body;
        synchronized (this) {
            body = answer(query).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String answer(Map<String, String> query) {
        String action = query.getOrDefault("action", "");
        String name = query.getOrDefault("name", "").trim();
        String boardName = query.getOrDefault("boardName", "").trim();
        Player player = players.get(number(query.get("id")));
        Board board = boardById(number(query.get("bid")));
        switch (action) {
            case "addPlayerScore":
                if (name.isEmpty() || (query.containsKey("id") && player == null)) {
                    return "null";
                }
                Player saved = player;
                if (saved == null) {
                    saved = new Player();
                    saved.id = nextId++;
                    players.put(saved.id, saved);
                }
                saved.name = name;
                saved.country = query.getOrDefault("country", "");
                saved.score = number(query.get("highscore"));
                return String.valueOf(saved.id);
            case "getPlayerWorldRank":
                if (player == null) {
                    return "false";
                }
                return String.valueOf(1 + players.values().stream().filter(p -> p.score > player.score).count());
            case "getWorldBoard":
                return rows(new ArrayList<>(players.values()));
            case "addNewPlayerBoard":
                if (player == null) {
                    return "null";
                }
                if (boardName.isEmpty() || boardByName(boardName) != null) {
                    return "false";
                }
                Board created = new Board();
                created.id = nextId++;
                created.name = boardName;
                created.password = String.format("%06d", random.nextInt(1000000));
                boards.add(created);
                join(player, created, true);
                return "true";
            case "joinPlayerBoard":
                Board joined = boardByName(boardName);
                if (player == null) {
                    return "Unknown player";
                }
                if (joined == null) {
                    return "There is no Leaderboard with this name";
                }
                if (!joined.password.equals(query.getOrDefault("password", ""))) {
                    return "Wrong password";
                }
                if (membership(player, joined) != null) {
                    return "false";
                }
                join(player, joined, false);
                return "true";
            case "getPlayerAllBoards":
                return memberships.stream()
                        .filter(m -> player != null && m.playerId == player.id)
                        .map(m -> m.id + ";" + m.playerId + ";" + m.boardId + ";" + m.joined + ";" + (m.owner ? 1 : 0)
                                + ";" + boardById(m.boardId).name + ";" + boardById(m.boardId).password)
                        .collect(Collectors.joining("<auxnewline>"));
            case "getPlayerCustomBoard":
                return rows(memberships.stream()
                        .filter(m -> board != null && m.boardId == board.id)
                        .map(m -> players.get(m.playerId))
                        .collect(Collectors.toList()));
            case "leavePlayerBoard":
                Membership membership = player == null || board == null ? null : membership(player, board);
                return String.valueOf(membership != null && memberships.remove(membership));
            default:
                return "null";
        }
    }

    private static String rows(List<Player> list) {
        return list.stream()
                .sorted(Comparator.comparingInt((Player p) -> p.score).reversed())
                .map(p -> p.name + ";" + p.country + ";" + p.score)
                .collect(Collectors.joining("<auxnewline>"));
    }

    private void join(Player player, Board board, boolean owner) {
        Membership membership = new Membership();
        membership.id = nextId++;
        membership.playerId = player.id;
        membership.boardId = board.id;
        membership.joined = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        membership.owner = owner;
        memberships.add(membership);
    }

    private Membership membership(Player player, Board board) {
        return memberships.stream().filter(m -> m.playerId == player.id && m.boardId == board.id).findFirst().orElse(null);
    }

    private Board boardById(int id) {
        return boards.stream().filter(b -> b.id == id).findFirst().orElse(null);
    }

    private Board boardByName(String name) {
        return boards.stream().filter(b -> b.name.equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    private static int number(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void main(String[] args) throws IOException {
        ScoreService service = start(Integer.parseInt(args[0]));
        System.out.println("Score service on 127.0.0.1:" + service.port());
    }
}
