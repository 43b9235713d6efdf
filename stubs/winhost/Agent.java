/*
 * Stand-in for a remote Windows computer (see WindowsHost): the app's agent. When its service is started
 * with the phone's address and port, it dials the phone and answers the app's command lines with one JSON
 * object per line ({messageType, messageStatus, messageResponse, errorDescription}). TASKMGR lists this
 * machine's real processes from /proc, TASKMGR KILL kills one; DO_SHUTDOWN is only recorded.
 */
package winhost;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/**
 * Agent.start dials the phone and, if that works, adds the agent to host.agents and serves it on a
 * daemon thread; if the dial fails, it sets the service's state to 1 instead. run reads one
 * command line at a time, splits it into at most three words and passes them to answer, and stops
 * when answer returns false or the stream ends. Agent.stop closes the socket of each agent of that
 * service, which ends the blocking read in run. run's finally then closes the socket and sets the
 * service state to 1 in every case. Every reply goes through the synchronized send, which needs
 * out, set at the start of run.
 */
public class Agent implements Runnable {
    private final WindowsHost host;
    private final WindowsHost.Service service;
    private final Socket socket;
    private PrintWriter out;

    private Agent(WindowsHost host, WindowsHost.Service service, Socket socket) {
        this.host = host;
        this.service = service;
        this.socket = socket;
    }

    static void start(WindowsHost host, WindowsHost.Service service, String address, int port) {
        try {
            Agent agent = new Agent(host, service, new Socket(address, port));
            synchronized (host.agents) {
                host.agents.add(agent);
            }
            Thread thread = new Thread(agent, "winhost-agent");
            thread.setDaemon(true);
            thread.start();
        } catch (IOException e) {
            service.state = 1; // the agent could not reach the phone and exits
        }
    }

    static void stop(WindowsHost host, WindowsHost.Service service) {
        synchronized (host.agents) {
            for (Agent agent : host.agents) if (agent.service == service) agent.close();
        }
    }

    void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    @Override
    public void run() {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
            out = new PrintWriter(socket.getOutputStream(), true);
            String line;
            while ((line = in.readLine()) != null) {
                String[] words = line.trim().split(" ", 3);
                if (!answer(words)) break;
            }
        } catch (IOException e) {
            // the phone closed the link
        } finally {
            close();
            service.state = 1;
        }
    }

    /** Answers one command; false ends the link. */
    private boolean answer(String[] words) {
        String argument = words.length > 2 ? words[2] : words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "AGENT_VERSION": {
                JsonObject version = new JsonObject();
                version.addProperty("agentVersion", host.state.agentVersion);
                host.versionReplies++;
                send("AGENT_VERSION", "success", version, "");
                return true;
            }
            case "SUMMARY": {
                JsonObject summary = new JsonObject();
                summary.add("summary", host.state.summary);
                send("SUMMARY", "success", summary, "");
                return true;
            }
            case "TASKMGR":
                if (words.length > 2 && words[1].equals("KILL")) kill(argument);
                else listTasks();
                return true;
            case "SWINVENTORY":
                if (words.length > 2 && words[1].equals("UNINSTALL")) uninstall(argument);
                else {
                    JsonObject inventory = new JsonObject();
                    JsonArray list = new JsonArray();
                    synchronized (host.state) {
                        host.state.software.forEach(list::add);
                    }
                    inventory.add("swinventory", list);
                    send("SWINVENTORY", "success", inventory, "");
                }
                return true;
            case "FIND_COMPUTERS": {
                for (String name : host.state.workgroupComputers) {
                    JsonObject computer = new JsonObject();
                    computer.addProperty("computerName", name);
                    send("FIND_COMPUTERS", "success", computer, "");
                }
                send("FIND_COMPUTERS_END", "success", status("status", "success"), "");
                return true;
            }
            case "DO_SHUTDOWN": {
                int command = Integer.parseInt(argument);
                JsonObject reply = status("status", "success");
                reply.addProperty("command", command);
                send("DO_SHUTDOWN", "success", reply, "");
                synchronized (host.shutdownRequests) {
                    host.shutdownRequests.add(command);
                }
                host.log("shutdown request, command " + command);
                return command == 4; // in standby (4) the computer keeps its agent; else it goes down
            }
            case "CONN":
                return false;
            default:
                send(words[0], "failure", null, "Unknown command " + words[0]);
                return true;
        }
    }

    /** FIND_TASKS for each process of this machine, then FIND_TASKS_END. */
    private void listTasks() {
        JsonObject agent = new JsonObject();
        agent.addProperty("processId", String.valueOf(ProcessHandle.current().pid()));
        agent.addProperty("name", "System Tools.exe");
        agent.addProperty("executablePath", "C:\\SystemTools\\System Tools.exe");
        agent.addProperty("workingSetSize", "0");
        send("FIND_TASKS", "success", agent, "");
        ProcessHandle.allProcesses().filter(process -> !process.equals(ProcessHandle.current())).forEach(process -> {
            Path proc = Path.of("/proc", String.valueOf(process.pid()));
            String name = read(proc.resolve("comm")).trim();
            if (name.isEmpty()) return; // the process exited meanwhile
            JsonObject task = new JsonObject();
            task.addProperty("processId", String.valueOf(process.pid()));
            task.addProperty("parentProcessId", process.parent().map(p -> String.valueOf(p.pid())).orElse("0"));
            task.addProperty("name", name);
            task.addProperty("executablePath", process.info().command().orElse("--"));
            task.addProperty("user", process.info().user().orElse("--"));
            task.addProperty("sessionId", "0");
            task.addProperty("threadCount", field(proc, "Threads:", "0"));
            task.addProperty("workingSetSize", field(proc, "VmRSS:", "0"));
            send("FIND_TASKS", "success", task, "");
        });
        send("FIND_TASKS_END", "success", status("status", "success"), "");
    }

    private void kill(String pid) {
        JsonObject reply = status("responseType", "success");
        reply.addProperty("pid", pid);
        boolean killed = ProcessHandle.of(Long.parseLong(pid)).map(ProcessHandle::destroy).orElse(false);
        if (!killed) reply.addProperty("responseType", "failure");
        else host.log("process " + pid + " killed");
        reply.addProperty("errorDescription", killed ? "" : "Unable to kill the process " + pid);
        send("TASKMGR_KILL", "success", reply, "");
    }

    private void uninstall(String identifyingString) {
        JsonObject product = null;
        synchronized (host.state) {
            for (JsonObject s : host.state.software) {
                if (s.get("identifyingString").getAsString().equals(identifyingString)) product = s;
            }
            JsonObject reply = new JsonObject();
            boolean msi = product != null && product.get("isMsi").getAsBoolean();
            reply.addProperty("responseType", msi ? "success" : "failure");
            reply.addProperty("softwareName", product == null ? "" : product.get("softwareName").getAsString());
            reply.addProperty("uninstallStatus", msi ? "Uninstalled" : "Only MSI products can be uninstalled");
            if (msi) {
                host.state.software.remove(product);
                host.log("product uninstalled: " + product.get("softwareName").getAsString());
            }
            send("SWINVENTORY_UNINSTALL", "success", reply, "");
        }
    }

    private static JsonObject status(String name, String value) {
        JsonObject status = new JsonObject();
        status.addProperty(name, value);
        status.addProperty("errorDescription", "");
        return status;
    }

    private static String read(Path path) {
        try {
            return Files.readString(path);
        } catch (IOException e) {
            return "";
        }
    }

    /** A number from /proc/<pid>/status, e.g. "VmRSS:" in KB. */
    private static String field(Path proc, String name, String fallback) {
        for (String line : read(proc.resolve("status")).split("\n")) {
            if (line.startsWith(name)) return line.substring(name.length()).trim().split("\\s+")[0];
        }
        return fallback;
    }

    private synchronized void send(String type, String status, JsonElement response, String error) {
        JsonObject message = new JsonObject();
        message.addProperty("messageType", type);
        message.addProperty("messageStatus", status);
        message.add("messageResponse", response);
        message.addProperty("errorDescription", error);
        out.println(new Gson().toJson(message));
    }
}
