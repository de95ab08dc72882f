package com.example.test;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Debug;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StreamCorruptedException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.TimerTask;

public class GameView extends View  implements SolutionListener{

	ArrayList<ItemDetails> results;
	TimerTask timing_task;
	String message = "";
	String filename = "";
	String st = "";
	String filebody = "";
	boolean show_group = false;
	boolean show_help_panel = false;
	boolean game_over = false;
	boolean sent = false;
	String data = "";
	int group = 0;
	HashSet s0 = new HashSet<>();
	int width = 100;
	int height = 100;
	String[] level_names = new String[100];
	String[] image_names = new String[100];
	Bitmap[] level_images = new Bitmap[13];
	Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
	public Context context;
	Bitmap red_tetra_i;
	Rect G1;
	Rect G2;
	Rect G3;
	Rect G4;
	Rect G5;
	Rect G6;
	public Stones ST;
	public Stone SX;
	P2D Q;
	public Level L;
	public New_Task T;
	List<solution_new> LS;
	ArrayList<String> LS1;
	ArrayList<User> users;

	protected void sendEmail() {
		  Log.i("Send email", "");
		  String[] TO = {"beta@mail.example"};
		  String[] CC = {""};
		Intent emailIntent = new Intent(Intent.ACTION_SEND);

		  emailIntent.setData(Uri.parse("mailto:"));
		  emailIntent.setType("text/plain");

		  emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
		  emailIntent.putExtra(Intent.EXTRA_CC, CC);
		  emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Pentacubes BETA-TEST");
		  
		  filename = "level_0_2_0.ser";
		  File myFile = new File("/sdcard/" + filename  );  
		  Uri uri = Uri.fromFile(myFile);
		  emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
		  emailIntent.setType("application/octet-stream");
		  
		  emailIntent.setType("application/java-serialized-object");
		  
		  try {
	          context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
	          finish();
	          Log.d("MyActivity","Finished sending email...");
		      
		  }
		  catch (ActivityNotFoundException ex) {
		    
		  }
	}
	
	public String logHeap()
    {
        Double allocated = new Double(Debug.getNativeHeapAllocatedSize())/new Double((1048576));
        Double available = new Double(Debug.getNativeHeapSize())/1048576.0;
        Double free = new Double(Debug.getNativeHeapFreeSize())/1048576.0;
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(2);

        Log.d("MyActivity","GAMEVIEW native: allocated: "+df.format(allocated)+"MB of "+df.format(available)+"MB ("+df.format(free)+"MB free)");
        
        Log.d("MyActivity","GAMEVIEW memory: allocated: "+df.format(new Double(Runtime.getRuntime().totalMemory()/1048576))+"MB of "+df.format(new Double(Runtime.getRuntime().maxMemory()/1048576))+"MB (" + df.format(new Double(Runtime.getRuntime().freeMemory()/1048576))+"MB free)");
        
        long memory = Runtime.getRuntime().totalMemory() -  Runtime.getRuntime().freeMemory();
       
        Log.d("MyActivity","GAMEVIEW   MEMORY " + memory/1024 + " kb"   );
       
        return "Memory "+ df.format(new Double(Runtime.getRuntime().maxMemory()/1048576))+" MB";
    }
	
	public void score_finish(){
		Log.d("MyActivity", "score finished ! ");
		timing_task.cancel();
		message = "GAME OVER";
		game_over = true;
		postInvalidate();
		Toast.makeText(context, "GAME OVER , Increase your score and retry!",Toast.LENGTH_LONG).show();
	}
	
	public void finish(){
		   save_status();
		    read_status();
		    finishHandler();
	}
	
	 public boolean help_panel_click(int tstone , int x , int y){
			
		   P3Dint origin = new P3Dint();
		   
		   boolean clicked = false;
		   Log.d("MyActivity", "help panel CHECK click tstone : "+tstone);
	   if( ST.valid(tstone)){   
		   // TURN VAR  'operation'             
			    if(y > height - height/9 && x > width/9){
			    	Q.x = x;
				    Q.y = y;
				     int k = SX.detect_button( width,  height,  group, Q,2);
				     k = k +  group * 8;
	    	        Log.d("MyActivity","help panel : turn var k " + k  + " stone : " + tstone);
	    	    clicked = true;
	    	   
	    	   if( ST.valid(tstone)){
		    	   origin.x = ST.S[tstone].O.x;
		    	   origin.y = ST.S[tstone].O.y;
		    	   origin.z = ST.S[tstone].O.z;
		    	   
		    	   ST.S[tstone].origin();
		    	   ST.S[tstone].new_turn_var(k);
		    	   ST.S[tstone].move(origin.x,origin.y,origin.z);
		           ST.checked_turn(tstone, 0);
		           
		           show_help_panel = false;
		           invalidate();
		       }
	    	   
			    }
			 
			    // GROUP
			    if(y > height - height/9 && x < width/9){
			    	group++;
			    	if(group == 3){
			    		group = 0;
			    		}          
		    	   Log.d("MyActivity", "help panel BUTTON clicked "+ x + " stone : "+tstone + " group : "  + group);
		    	   clicked = true;
		    	   invalidate();
		    	}
	            }       
		   return clicked;
		  }

	 public void set_group_button_size(){
		  if(show_group){
		    G1.left = width  - (width * 34/36 ) - red_tetra_i.getWidth() / 2;
		    G1.right = G1.left + red_tetra_i.getWidth();
		    
			G2.left = width  - (width * 28/36 )- red_tetra_i.getWidth() / 2;
		    G2.right = G2.left + red_tetra_i.getWidth();
				 
			G3.left = width - (width * 22/36 )- red_tetra_i.getWidth() / 2;
		    G3.right = G3.left + red_tetra_i.getWidth();
				    
			G4.left = width - (width * 16/36 )- red_tetra_i.getWidth() / 2;
		    G4.right = G4.left + red_tetra_i.getWidth();
				    
		    G5.left = width - (width * 10/36 )- red_tetra_i.getWidth() / 2;
		    G5.right = G5.left + red_tetra_i.getWidth();
				    
		    G6.left = width - (width * 4/36 )- red_tetra_i.getWidth() / 2;
		    G6.right = G6.left + red_tetra_i.getWidth();
		  }   
		  else{   
		    G1.left = width  - (width * 34/36 ) - red_tetra_i.getWidth() / 2;
		    G1.right = G1.left + red_tetra_i.getWidth();
		        
			G2.left = width  - (width * 30/36 ) - red_tetra_i.getWidth() / 2;
		    G2.right = G2.left + red_tetra_i.getWidth();
				     
			G3.left = width - (width * 26/36 )- red_tetra_i.getWidth() / 2;
		    G3.right = G3.left + red_tetra_i.getWidth();
				        
			G4.left = width - (width * 22/36 )- red_tetra_i.getWidth() / 2;
			G4.right = G4.left + red_tetra_i.getWidth();
				    
			G5.left = width - (width * 18/36 )- red_tetra_i.getWidth() / 2;
			G5.right = G5.left + red_tetra_i.getWidth();
				    
		    G6.left = width - (width * 14/36 )- red_tetra_i.getWidth() / 2;
		    G6.right = G6.left + red_tetra_i.getWidth();
		  }
		 
		}
    
	    public void update_level_cubes(){
	       int ks;
	        
	        if(ST.n_in < ST.nst){
	          for(int j = 0 ; j < 5 * 9 ; j++){
	            ST.CL[j].stone = false;
	               ST.CL[j].mark = false;
	              }
	          ST.verb(0);
	          for(int j = 0 ; j < L.n ; j++){
	           L.C[j].stone = ST.CL[j].stone;
	              }
	          ks = 0;
	          for(int j = 0 ; j < L.n ; j++){
	            if(L.C[j].stone )ks = ks + 1;
	           }
	       }   
	      }
	    
	    // busy-waits for the given number of milliseconds
	    public void delay(int delay){
	    	
	    	   long    time0;
	    	   time0 = SystemClock.uptimeMillis();
	    	   while(SystemClock.uptimeMillis() - time0 < delay){
	    	   }
	    	   
	    }

	 
	    private int create_and_list_directory(){
 	    	 File rootPath = new File(Environment.getExternalStorageDirectory(), "penta");
 	    	 
    		Log.d("MyActivity", "GAMEVIEW rootPath :  "+ rootPath.toString() );
    		   if(!rootPath.exists()) {
    			    rootPath.mkdirs();
    			}
    		 String path = Environment.getExternalStorageDirectory().toString()+"/penta";
    		 Log.d("MyActivity", "GAMEVIEW Path: " + path);
    		  File f = new File(path);        
    		  File file[] = f.listFiles();
    		  int k = 0;
    		  for (int i=0; i < file.length; i++)
    		  {
    			    if(file[i].getName().substring(file[i].getName().length()-3,file[i].getName().length()).equals("png")){
    			            String levelName = file[i].getName().substring(0,file[i].getName().length()-3-1) + ".ser";
    			            level_names[k] = levelName;
    			            image_names[k] = file[i].getName();
    			            filename = image_names[k];
    	                    
    	                    filename = rootPath.toString()+ "/"+ filename;
    			            level_images[k] = BitmapFactory.decodeFile(filename);
    			            k++;
    			        }
    			    
    			}
    		  Log.d("MyActivity","GAMEVIEW create and list directoy , files : "+ file.length);
    		  return file.length;
    		
	}

	    private ArrayList<ItemDetails>GetSearchResults(int nf){

	   	    ArrayList<ItemDetails> results = new ArrayList<ItemDetails>();
	   	   
	   	    int nfiles = nf / 2;
	   	    Log.d("MyActivity", "ItemDetails: files_count : " + nf + "  files : "+ nfiles);
	   	 
	          for (int j = 0  ; j < nfiles; j++)
	            {
	            ItemDetails item_details = new ItemDetails(); 
	             item_details.setName(level_names[j].substring(0,   level_names[j].length() - 4));
	             results.add(item_details);
	            }  
	         return results;
	      }  
		
		private Object importData(Uri data) throws StreamCorruptedException,
				IOException {

			Object object = null;

			Log.d("MyActivity", " EXECUTION PROCEDURE IMPORT DATA ");
			String scheme = data.getScheme();
			if (ContentResolver.SCHEME_FILE.equals(scheme)) {
				Log.d("MyActivity", "  SCHEME_CONTENT.equals(scheme)");

				InputStream in;
				ContentResolver cr = context.getContentResolver();
				if (cr != null) {
					Log.d("MyActivity", "   ContentResolver created");
				}
				try {
					in = cr.openInputStream(data);
					if (in != null) {
						Log.d("MyActivity", "   InputStream created");
					}

					ObjectInputStream reader = new ObjectInputStream(in);

					try {
						 if (reader != null) {
								Log.d("MyActivity", "      reader created"); }
						if (reader == null) {
							Log.d("MyActivity", "      reader NOT created");
						}
						object = reader.readObject();

						if (object != null) {
							Log.d("MyActivity", "     object created");
						}
						if (object == null) {
							Log.d("MyActivity", "     object NOT created");
						}

					} catch (ClassNotFoundException e) {

						Log.d("MyActivity", "   ClassNotFoundException");
						e.printStackTrace();
					}

					reader.close();
					in.close();
			
					Log.d("MyActivity", " Level readed  ! ");
				} catch (FileNotFoundException e) {

					Log.d("MyActivity", "   FileNotFoundException");
					e.printStackTrace();
				}

			} else {
				Log.d("MyActivity",
						"SCHEME_CONTENT NOT CORRECT : " + data.getScheme());
			}

			return object;

		} 
        
		private void save_level_as_text(String data,String key){
			
			Log.d("MyActivity","write to file ");
		try {
			OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(key, Context.MODE_WORLD_READABLE));
		    
		    outputStreamWriter.write(data);
		    outputStreamWriter.close();
		}
		catch (IOException e) {
		    Log.d("MyActivity","File write failed: " + e.toString());
		} 
		
	}
		
		public void	list_user(){
			
			 Log.d("MyActivity", "list user startet");
			 
			 String [] user_data = data.split("/");
			 Log.d("MyActivity", "user_data, length : "   + " " + user_data.length);
			 for(int j = 0 ; j < user_data.length; j++){
				String[] temp = user_data[j].split(":");
				 int score_temp =  tryParse(temp[1]);
				 users.add(new User(temp[0],  score_temp,  temp[2]));
			  }
			 
			 for(int j = 0 ; j <  users.size(); j++)
				 Log.d("MyActivity", "User " + (j) + " : " + users.get(j).name  + "  : " + users.get(j).score  + "  : " + users.get(j).country );
			
		}
		
		public void print_used_memory(){
			
			Runtime u;
			u = Runtime.getRuntime();
			
			}
		
		 protected void sendEmail_multiple_attachments() {
			    Log.d("MyActivity", "sendEmail_multiple_attachments");
			    
			    File rootPath = new File(Environment.getExternalStorageDirectory(), "penta");
                filename = filebody + ".ser";
			    File my_data_File = new File(rootPath, filename);
                Log.d("MyActivity"," my_data_File "+ my_data_File.toString()); 
                
                filename = filebody +  ".png";
			    File my_Image_File = new File(rootPath, filename);
                Log.d("MyActivity"," my_data_File "+ my_Image_File.toString()); 
                 
				 ArrayList<Uri> uriList = new ArrayList<Uri>();

                 	uriList.add(Uri.fromFile(my_data_File));
                 	uriList.add(Uri.fromFile(my_Image_File));

			    String[] TO = {"Please enter the address"};
			    String[] CC = {""};
			    
			    emailIntent.setData(Uri.parse("mailto:"));
			    emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
			    emailIntent.putExtra(Intent.EXTRA_CC, CC);
			    emailIntent.putExtra(Intent.EXTRA_BCC, "feedback@mail.example");
			    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "APP : PENTACUBES");
			    emailIntent.setType("application/octet-stream");
			    emailIntent.setType("text/plain");
			    emailIntent.setType("application/java-serialized-object");
			    emailIntent.putParcelableArrayListExtra(
			            Intent.EXTRA_STREAM, uriList);
			    
			    try {
			        context.startActivity(Intent.createChooser(emailIntent,
			                "Send mail..."));
			        Log.d("MyActivity","Finished sending email...");
			    } catch (ActivityNotFoundException ex) {
			        Log.d("MyActivity","There is no email client installed.");
			    }
			  
			    sent = true;
			    
			}
	        
				
		public String  read_from_text_file(Context context,String key){
		    
			String ret = "";

			File rootPath = new File(Environment.getExternalStorageDirectory(), "penta");
			File myFile = new File(rootPath,key);
			try {
				FileInputStream fis = new FileInputStream(myFile);
						
						if ( fis != null ) {
							InputStreamReader inputStreamReader = new InputStreamReader(fis);
							BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
							String receiveString = "";
							StringBuilder stringBuilder = new StringBuilder();
							 
							while ( (receiveString = bufferedReader.readLine()) != null ) {
								stringBuilder.append(receiveString);
								LS1.add(receiveString); 
							}
							 
			                fis.close();
							ret = stringBuilder.toString();
						}
					}
					catch (FileNotFoundException e) {
						Log.e("login activity", "File not found: " + e.toString());
					} catch (IOException e) {
						Log.e("login activity", "Can not read file: " + e.toString());
					}
					
					return ret;
			    
			}
	
		public void save_data() {

			try {
				FileOutputStream os = new FileOutputStream("solutions.ser");
				ObjectOutputStream objOut = new ObjectOutputStream(os);
				objOut.writeObject(LS);
				os.close();
			} catch (FileNotFoundException e) {
				Log.d("MyActivity", "FileNotFoundException " + e);
			} catch (IOException e) {
				Log.d("MyActivity",
						"Problem loading the file. Does it exists? " + e);
			}

		}
		
        public void save_game_solutions() {

			   OutputStream fos = null;
			   try {fos = new FileOutputStream("game_solutions.ser");
			       ObjectOutputStream o = new ObjectOutputStream(fos);
			       o.writeObject(LS);  
			    }
			    catch( IOException e) {        
			        System.err.println(e);
			        }
			    finally {
			        try {
			        fos.close();       }
			        catch( Exception e) { }
			        }

		}
        
   public void read_game_solutions(){

		    InputStream fis = null;
		    
		    try {
		        fis = new FileInputStream("game_solutions.ser");
		        ObjectInputStream o = new ObjectInputStream(fis);
		                   
		        LS = (ArrayList<solution_new>) o.readObject();
		    } 
		    catch (IOException e) {
		        System.err.println(e);
		    }
		    
		    catch( ClassNotFoundException e) {        
		        System.err.println(e);
		        }
		    
            finally {
		        try {
		        fis.close();
		        }
		        catch( Exception e) { }
		        }
		    
		    System.out.println("read solutions , size : "  +  LS.size()   );
		    
		    }        

}
