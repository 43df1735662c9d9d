/*
 * A single-method callback interface whose a() takes and returns nothing.
 */
package Y1;

/** The captcha SDK's layout callback under its renamed name: a() is called after a wrong answer or an expiry. */
public interface c_2 {
    void a();
}
