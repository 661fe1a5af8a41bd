/*
 * Callback through which a finished background task hands its Object result back.
 */
package ralrira.auxweg.com.ralrira.Tasks;

public interface IAsyncTaskResponse
{
    public void processFinish(Object output);
}
