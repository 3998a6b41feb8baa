/*
 * Builds the contact card for one client from a layout and fills in its header, name, phone,
 * client code and photo. It also wires tap actions for calling, WhatsApp, opening a chat, editing
 * the registration, opening the client profile, toggling the principal-driver flag and removing
 * the driver from the vehicle given by chassi. The constructor does all inflation and wiring, so
 * the owner only has to attach `content` to its layout and set `listener`. Each server call runs
 * on a new thread and posts its result back to the main looper. There it stops if
 * app.ut.IsFinishing() is true; otherwise it updates progress2 and reports through
 * listener.onUpdated. The shared cliente object is changed in place when a principal toggle
 * succeeds.
 */
package movi.componentes.oficina;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import componentes.R;

import movi.componentes.Aplicacao;
import movi.componentes.Constantes;
import movi.componentes.Geral;
import movi.componentes.Utils;
import movi.componentes.classes.Progress2;
import movi.componentes.cliente.AtualizaCadastroCliente;
import movi.componentes.objetos.ExtendedImageView;
import movi.componentes.telas.TelaPergunta;

public class DadosContato {
     /**
      * Set by the owner after construction. The edit path checks it for null, but driver removal
      * and the principal toggle call it directly, so it must be set before either of those can
      * complete.
      */
     public OnAtualizaListener listener;

     public interface OnAtualizaListener{
          /**
           * FecharTela carries the flag returned by the driver operations; the edit path always
           * passes false.
           */
          void onUpdated(boolean FecharTela);
     }

     private Progress2 progress2;
     public View content;
     private Aplicacao app;
     private RelativeLayout gridContent;
     private int idEmpresa;
     private int idEmpresaGrupo;
     private Geral.TCliente cliente;
     /**
      * Written on the worker thread in HandleBtnChatOk and read on the main thread inside the
      * posted runnable.
      */
     private Geral.TChatNovoResultado resultadoChat;
     private ExtendedImageView imgStatusCadastro;
     private TextView lblContatoTipo;
     private TextView lblNome;
     private TextView lblTelefone;
     private LinearLayout slChat;
     private LinearLayout slWhats;
     private LinearLayout slLigar;
     private View slPrincipal;
     private TextView lblPrincipalMarcado;
     private View slExcluirCondutor;
     /**
      * Sent with both driver operations to name the vehicle whose driver list changes.
      */
     private String chassi;
     private ExtendedImageView imgPerfil;
     private View slEditar;
     private TextView lblCodigoCliente;

     /**
      * podeAlterarPrincipal decides what a tap on the card does: toggle the principal driver, or
      * open the client profile. AdicionaMargem chooses between a 5dp top margin and a shadow
      * background.
      */
     public DadosContato(Aplicacao app, RelativeLayout gridContent,
                         Progress2 progress2, int idEmpresa, int idEmpresaGrupo, String chassi,
                         Geral.TCliente cliente, boolean podeAlterarPrincipal, boolean AdicionaMargem){
          this.app = app;
          this.cliente = cliente;
          this.gridContent = gridContent;
          this.progress2 = progress2;
          this.idEmpresa = idEmpresa;
          this.idEmpresaGrupo = idEmpresaGrupo;
          this.chassi = chassi;

          // app.ctx must be an Activity, because the cast fails otherwise. The layout is inflated
          // with no parent, so nothing is shown until the caller adds `content` to a view.
          LayoutInflater layoutInflater = ((Activity)app.ctx).getLayoutInflater();
          content = layoutInflater.inflate(R.layout.lay_dados_contato, null);
          this.imgStatusCadastro = content.findViewById(R.id.imgStatusCadastro);
          this.lblContatoTipo = content.findViewById(R.id.lblContatoTipo);
          this.lblNome = content.findViewById(R.id.lblNome);
          this.lblTelefone = content.findViewById(R.id.lblTelefone);
          this.slChat = content.findViewById(R.id.slChat);
          this.slWhats = content.findViewById(R.id.slWhats);
          this.slLigar = content.findViewById(R.id.slLigar);
          this.slPrincipal = content.findViewById(R.id.slPrincipal);
          this.lblPrincipalMarcado = content.findViewById(R.id.lblPrincipalMarcado);
          this.slExcluirCondutor = content.findViewById(R.id.slExcluirCondutor);
          this.imgPerfil = content.findViewById(R.id.imgPerfil);
          this.slEditar = content.findViewById(R.id.slEditar);
          this.lblCodigoCliente = content.findViewById(R.id.lblCodigoCliente);

          LinearLayout slContent = content.findViewById(R.id.slContent);
          View slColorBar = content.findViewById(R.id.slColorBar);
          View imgArrow = content.findViewById(R.id.imgArrow);
          View slPerfil = content.findViewById(R.id.slPerfil);

          // With AdicionaMargem the touch area gets a 5dp top margin converted by UnitDPtoInt and
          // loses its padding; without it, the shadow drawable is applied instead.
          if (AdicionaMargem){
               LinearLayout slToquePrincipal = content.findViewById(R.id.slToquePrincipal);
               LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams)slToquePrincipal.getLayoutParams();
               params2.topMargin = app.ut.UnitDPtoInt(5);
               slToquePrincipal.setPadding(0,0,0,0);
          }
          else{
               LinearLayout slShadow = content.findViewById(R.id.slShadow);
               slShadow.setBackgroundResource(R.drawable.shadow_15);
          }

          this.slExcluirCondutor.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                    if (!DadosContato.this.app.ValidClick("excluicondutor")){
                         return;
                    }

                    // Only the OK button of this confirmation runs ExcluiCondutor; dismissing the
                    // dialog does nothing.
                    TelaPergunta pergunta = new TelaPergunta(DadosContato.this.app, "Excluir o condutor do veículo?","Confirmação", true);
                    pergunta.btnOklistener = new Constantes.OnBtnOk() {
                         @Override
                         public void onSelected(Object selectedObject, String selectedText) {
                              DadosContato.this.ExcluiCondutor();
                         }
                    };
                    pergunta.Show();
               }
          });

          // When toggling is allowed, the color bar is shown, a 10dp left padding is added and the
          // arrow is hidden, and the tap goes on slToquePrincipal. Otherwise the arrow is shown
          // and a tap on slContent opens the profile.
          if (podeAlterarPrincipal){
               slColorBar.setVisibility(View.VISIBLE);
               slContent.setPadding(app.ut.UnitDPtoInt(10), 0, 0, 0);
               imgArrow.setVisibility(View.GONE);

               content.findViewById(R.id.slToquePrincipal).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         if (DadosContato.this.app.ValidClick("slcondutor") == false)
                              return;

                         // Toggling is possible only for Origem "U"; for any other origin the tap
                         // is ignored without a message, which matches the principal marker being
                         // hidden for those clients.
                         if (cliente.Origem.equals("U") == false)
                              return;

                         // The question depends on the current state: a principal driver is
                         // offered the change to secondary, and a secondary one the change to
                         // principal.
                         String mensagem = cliente.Principal ? "Marcar como condutor secundário?" : "Marcar como condutor principal?";

                         // Any visible progress is hidden before the question is shown.
                         progress2.EscondeProgresso(Progress2.TipoAnimacao.None, 0);
                         TelaPergunta pergunta = new TelaPergunta(app, mensagem);
                         pergunta.btnOklistener = new Constantes.OnBtnOk() {
                              @Override
                              public void onSelected(Object selectedObject, String selectedText) {
                                   HandleProcessarCondutor();
                              }
                         };
                         pergunta.Show();
                    }
               });
          }
          else{
               slColorBar.setVisibility(View.GONE);
               slContent.setPadding(0, 0, 0, 0);
               imgArrow.setVisibility(RelativeLayout.VISIBLE);
               slContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         if (!DadosContato.this.app.ValidClick("btnPerfil")) {
                              return;
                         }

                         handle_perfilClick();
                    }
               });
          }

          this.slEditar.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                    if (!DadosContato.this.app.ValidClick("sleditar")) {
                         return;
                    }

                    // Editing needs the change-registration permission; without it only a warning
                    // is shown. After a successful edit the listener receives false, so the owner
                    // is not asked to close.
                    if (DadosContato.this.app.PermissaoFuncao(Geral.TDicFuncao.FuncaoAlterarCadastroCliente)) {
                         AtualizaCadastroCliente atualizaCadastro = new AtualizaCadastroCliente(DadosContato.this.app, DadosContato.this.idEmpresaGrupo, DadosContato.this.cliente.CodigoCliente, false);
                         atualizaCadastro.listener = new Constantes.DataUpdatedListener() {
                              @Override
                              public void onUpdated() {
                                   if (DadosContato.this.listener != null) {
                                        DadosContato.this.listener.onUpdated(false);
                                   }
                              }
                         };
                         // The edit screen is shown inside gridContent, the container passed in by
                         // the owner.
                         atualizaCadastro.Show(gridContent);
                    }else{
                         DadosContato.this.app.ut.MensagemAviso("Usuário não possui permissão para esta operação.");
                         return;
                    }
               }
          });

          this.slChat.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                    if (!DadosContato.this.app.ValidClick("slchat"))
                         return;

                    // Only confirming this dialog creates a chat through HandleBtnChatOk.
                    TelaPergunta pergunta = new TelaPergunta(DadosContato.this.app, "Confirma abertura de chat?");
                    pergunta.btnOklistener = new Constantes.OnBtnOk() {
                         @Override
                         public void onSelected(Object selectedObject, String selectedText) {
                              HandleBtnChatOk();
                         }
                    };
                    pergunta.Show();
               }
          });

          this.slLigar.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                    if (!DadosContato.this.app.ValidClick("slligar"))
                         return;

                    // Dials the cellphone number after removing its mask; the WhatsApp action
                    // below uses the same number with an empty second argument.
                    DadosContato.this.app.ut.Discar(Utils.RemoveMascara(cliente.TelCelular));
               }
          });

           this.slWhats.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                    if (!DadosContato.this.app.ValidClick("slwhats"))
                         return;

                    DadosContato.this.app.ut.ChamarWhats(Utils.RemoveMascara(cliente.TelCelular), "");
               }
          });

          // Chat and the status image are offered only when IdUsuario is greater than zero; a
          // value of zero or less hides both.
          if (this.cliente.IdUsuario > 0){
               this.slChat.setVisibility(RelativeLayout.VISIBLE);
               this.imgStatusCadastro.setVisibility(RelativeLayout.VISIBLE);
          }
          else{
               this.slChat.setVisibility(RelativeLayout.GONE);
               this.imgStatusCadastro.setVisibility(RelativeLayout.GONE);
          }

          this.lblContatoTipo.setText(this.cliente.Header);

          // For Origem "U" the principal marker and the delete button are shown, and the marker is
          // set from cliente.Principal.
          if (this.cliente.Origem.equals("U")) {
               this.slPrincipal.setVisibility(View.VISIBLE);
               this.slExcluirCondutor.setVisibility(View.VISIBLE);
               AtualizaStatusPrincipal();
          }
          else{
               this.slPrincipal.setVisibility(View.GONE);
               this.slExcluirCondutor.setVisibility(View.GONE);
          }

          this.lblNome.setText(this.cliente.Nome);
          this.lblTelefone.setText(this.cliente.TelCelular);
          // The int is turned into a String first, because TextView.setText(int) would treat the
          // number as a string resource id.
          this.lblCodigoCliente.setText(""+this.cliente.CodigoCliente);

          // The photo is loaded only when UrlImagem is not empty. The loading drawable is used as
          // a thumbnail, and both images are center-cropped at 300x300.
          if (!Utils.StringEmpty(this.cliente.UrlImagem)) {
               RequestOptions options = new RequestOptions().centerCrop().override(300, 300);
               Glide.with(app.ctx).load(this.cliente.UrlImagem)
                         .thumbnail(Glide.with(app.ctx).load(R.drawable.loading).override(300, 300).centerCrop())
                         .apply(options)
                         .into(this.imgPerfil);
          }

          // The profile shortcut starts out hidden and is shown at the end only when access is not
          // consumer access and the view-profile permission is granted.
          slPerfil.setVisibility(View.GONE);
          slPerfil.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                    if (!DadosContato.this.app.ValidClick("perfilcliente")){
                         return;
                    }

                    handle_perfilClick();
               }
          });

          // Consumer access hides chat, WhatsApp, call and edit, and leaves the profile shortcut
          // hidden. It replaces the content padding with 10dp on the left and bottom, overriding
          // the padding set by the podeAlterarPrincipal branch.
          if (this.app.Configuracoes.AcessoConsumidor){
               slChat.setVisibility(View.GONE);
               slWhats.setVisibility(View.GONE);
               slLigar.setVisibility(View.GONE);
               slEditar.setVisibility(View.GONE);

               slContent.setPadding(app.ut.UnitDPtoInt(10), 0, 0, app.ut.UnitDPtoInt(10));
          }
          else
               if (this.app.PermissaoFuncao(Geral.TDicFuncao.FuncaoVisualizaPerfilCliente))
                    slPerfil.setVisibility(View.VISIBLE);
     }

     /**
      * The permission is checked again here, because the slContent tap reaches this method without
      * checking it first. The activity is started by explicit component name with the client code
      * as extra, so its result is delivered to the hosting Activity and not to this class.
      */
     private void handle_perfilClick(){
          if (!this.app.PermissaoFuncao(Geral.TDicFuncao.FuncaoVisualizaPerfilCliente)){
               return;
          }

          Intent intent = new Intent(Intent.ACTION_MAIN);
          intent.setComponent(new ComponentName("br.com.movisis.moviadmin", "movi.admin.gerencial.actPerfilCliente"));
          intent.putExtra("ID_CLIENTE_DMS", this.cliente.CodigoCliente);
          ((Activity)app.ctx).startActivityForResult(intent, 1004);
     }

     private void AtualizaStatusPrincipal(){
          // The marker shows "X" for a principal driver and stays empty otherwise.
          if (this.cliente.Principal)
               this.lblPrincipalMarcado.setText("X");
          else
               this.lblPrincipalMarcado.setText("");
     }

     private void HandleBtnChatOk(){
          // Progress is shown before the thread starts, and it is hidden only inside the posted
          // runnable.
          this.progress2.AtualizaEstagio(0, "Processando...", Progress2.TipoAnimacao.Fade, 250);

          new Thread(new Runnable() {
               @Override
               public void run() {
                    // ChatNovo is a blocking call, so it runs off the main thread. Its result is
                    // stored in the field so the posted runnable can read it.
                    resultadoChat = app.ChatNovo(0, idEmpresa,"Passagem Oficina", app.Configuracoes.IdUsuario, 1, 0, cliente.IdCliente, null, false, 0, "", 0, 0, 0, 0, 0);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                         @Override
                         public void run() {
                              // If the activity is finishing, all UI work is skipped, including
                              // hiding the progress.
                              if (app.ut.IsFinishing())
                                   return;

                              progress2.EscondeProgresso(Progress2.TipoAnimacao.None, 0);

                              // An error shows the server message. Success opens the conversation
                              // activity with the new IdChat, using the same request code as the
                              // profile screen.
                              if (resultadoChat.Erro) {
                                   app.ut.MensagemAviso(resultadoChat.MensagemErro);
                              } else {
                                   Intent intent = new Intent(Intent.ACTION_MAIN);
                                   intent.setComponent(new ComponentName("br.com.movisis.moviadmin", "movi.admin.leads.actLeadConversa"));
                                   intent.putExtra("ID_CHAT", resultadoChat.IdChat);

                                   ((Activity)app.ctx).startActivityForResult(intent, 1004);
                              }
                         }
                    });
               }
          }).start();
     }

     private void ExcluiCondutor() {
          // Unlike the error branch, success does not hide progress here; the owner handles what
          // follows through the listener.
          this.progress2.AtualizaEstagio(0, "Excluindo condutor...", Progress2.TipoAnimacao.Fade, 250);

          new Thread(new Runnable() {
               @Override
               public void run() {
                    // The result is stored in a final local so the posted runnable can capture it.
                    // The client code and chassi identify which driver record is removed.
                    final Geral.TIncluiSocioCondutorResultado resultadoCondutor = app.IncluiSocioCondutor("C", "E", 0, cliente.CodigoCliente, chassi, false);

                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                         @Override
                         public void run() {
                              if (app.ut.IsFinishing())
                                   return;

                              if (resultadoCondutor.Erro) {
                                   progress2.EscondeProgresso(Progress2.TipoAnimacao.None, 0);
                                   app.ut.MensagemAviso(resultadoCondutor.MensagemErro);
                              } else {
                                   app.ut.MensagemToast("Operação realizada com sucesso.", true);
                                   // FecharTela from the server tells the owner whether to close
                                   // its screen.
                                   listener.onUpdated(resultadoCondutor.FecharTela);
                              }
                         }
                    });
               }
          }).start();
     }

     private void HandleProcessarCondutor() {
          this.progress2.AtualizaEstagio(0, "Incluindo condutor...", Progress2.TipoAnimacao.Fade, 250);

          new Thread(new Runnable() {
               @Override
               public void run() {
                    // The desired new state is sent as !cliente.Principal. The local flag is
                    // flipped only after success, so a failed call leaves the card unchanged.
                    // Example: Principal true sends false, and on success the flag becomes false
                    // and the marker clears.
                    final Geral.TIncluiSocioCondutorResultado resultadoCondutor = app.IncluiSocioCondutor("C", "I", 0, cliente.CodigoCliente, chassi, !cliente.Principal);

                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                         @Override
                         public void run() {
                              if (app.ut.IsFinishing())
                                   return;

                              if (resultadoCondutor.Erro) {
                                   progress2.EscondeProgresso(Progress2.TipoAnimacao.None, 0);
                                   app.ut.MensagemAviso(resultadoCondutor.MensagemErro);
                              } else {
                                   // The flag is flipped before AtualizaStatusPrincipal so that
                                   // the marker shows the new state before the listener is
                                   // notified.
                                   cliente.Principal = !cliente.Principal;
                                   AtualizaStatusPrincipal();
                                   listener.onUpdated(resultadoCondutor.FecharTela);
                                   app.ut.MensagemToast("Operação realizada com sucesso.", true);
                              }
                         }
                    });
               }
          }).start();
     }
}
