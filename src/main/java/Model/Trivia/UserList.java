/*
 * Pairs a user name with a customer id in public fields.
 */
package Model.Trivia;

public class UserList {

   public String UserName="", CustomerId="";

   public UserList() {
   }

   public UserList(String name,String id) {
       UserName=name;
       CustomerId=id;
   }
}
