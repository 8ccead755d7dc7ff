/*
 * Command-line tool that reads a user name, licence key, database server, database name and an
 * optional activation key, then prints what the licence decodes to and whether it holds. It prints
 * request codes for this machine and for the database. The library reports bad parameters as
 * IllegalArgumentException, which ends the run with status 1.
 */
import com.dortevia.k.CeVal;
import com.dortevia.k.DeAct;
import com.dortevia.k.DeLic;

public class LicenseCheck {
    public static void main(String[] args) throws Exception {
        // Only four or five arguments are accepted; any other count prints usage and exits with
        // status 2, so it is told apart from a rejected parameter (status 1).
        if (args.length < 4 || args.length > 5) {
            System.out.println("usage: LicenseCheck USER LICENSE_KEY DB_SERVER DB_NAME [ACTIVATION_KEY]");
            System.exit(2);
        }
        try {
            DeLic lic = new DeLic(args[0], args[1]);
            System.out.println("product " + lic.getProduct() + ", version " + lic.getVersion() + ", users " + lic.getUsers()
                    + ", expiry " + lic.getYear() + "/" + lic.getMonth() + "/" + lic.getDay());
            System.out.println("valid for " + args[0] + ": " + lic.isValid() + ", expired: " + lic.isExpired());
            System.out.println("machine request code: " + new CeVal(args[1]).getValidaiton());
            // Both request codes are built from randomly chosen characters, so running twice
            // prints different codes for the same input.
            System.out.println("database request code: " + new CeVal(args[1], args[0], args[2], args[3]).getValidaiton());
            // Activation is checked only when a fifth argument is given.
            if (args.length == 5)
                System.out.println("activation valid on this machine: " + new DeAct(args[4], args[1]).isValid());
        } catch (IllegalArgumentException e) {
            // The exception message is printed on its own, with no stack trace.
            System.out.println(e.getMessage());
            System.exit(1);
        }
    }
}
